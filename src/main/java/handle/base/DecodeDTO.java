/*
 * Holds the identifier and message type that DecodeAckDTO inherits; both fields are protected, so
 * subclasses can use them without the accessors.
 */
package handle.base;

import handle.MsgTypeEnum;

public class DecodeDTO {
    protected String identifier;
    protected MsgTypeEnum msgType;
    
    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    public MsgTypeEnum getMsgType() {
        return msgType;
    }
    
    public void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }
}
