/*
 * Carries an encoded result: an identifier, the request bytes, an integer error code and a hasMore
 * value, each behind plain accessors with no checks.
 */
package handle.base;

public class EncodeAckDTO {
    private String identifier;
    private byte[] request;
    private int errcode;
    private int hasMore;
    
    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    public byte[] getRequest() {
        return request;
    }
    
    /**
     * The array is kept by reference, so later writes to it by the caller show through getRequest.
     */
    public void setRequest(byte[] request) {
        this.request = request;
    }
    
    public int getErrcode() {
        return errcode;
    }
    
    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }
    
    public int getHasMore() {
        return hasMore;
    }
    
    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
