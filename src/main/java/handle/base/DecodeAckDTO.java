/*
 * Adds an integer error code and a JSON body to the identifier and message type inherited from
 * DecodeDTO.
 */
package handle.base;

import com.fasterxml.jackson.databind.JsonNode;

public class DecodeAckDTO extends DecodeDTO {
    private int errcode;
    private JsonNode body;
    
    public int getErrcode() {
        return errcode;
    }
    
    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
    
    public void setBody(JsonNode body) {
        this.body = body;
    }
}
