/*
 * Kinds of decoded device message: device request or device response.
 */
package handle;

public enum MsgTypeEnum {
	DEVICEREQ, DEVICERSP;
	
}
