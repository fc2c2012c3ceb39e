/*
 * Carries one command to be encoded: an identifier, a service id, a command name, its parameters
 * as a Jackson JsonNode tree and a hasMore flag, with a toString that writes them as JSON-like
 * text.
 */
package handle.base;

import com.fasterxml.jackson.databind.JsonNode;

public class EncodeCmdDTO {
    private String identifier;
    private String serviceId;
    private String cmd;
    private JsonNode paras;
    private int hasMore;
    
    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    public String getServiceId() {
        return serviceId;
    }
    
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    
    public String getCmd() {
        return cmd;
    }
    
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
    
    public JsonNode getParas() {
        return paras;
    }
    
    public void setParas(JsonNode para) {
        this.paras = para;
    }
    
    public int getHasMore() {
        return hasMore;
    }
    
    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
    
    /**
     * paras must be set before this is called, because paras.toString() is invoked directly.
     * serviceId, cmd, paras and hasMore are wrapped in quotes, while identifier is written bare,
     * so {"identifier":7, "serviceId":"s", ...} is a typical result.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"identifier\":").append(identifier);
        sb.append(", \"serviceId\":").append("\"" + serviceId + "\"");
        sb.append(", \"cmd\":").append("\"" + cmd + "\"");
        sb.append(", \"paras\":").append("\"" + paras.toString() + "\"");
        sb.append(", \"hasMore\":").append("\"" + hasMore + "\"");
        sb.append("}");
        return sb.toString();
    }
    
}
