/*
 * Pairs a service id with that service's data as a JSON tree and an event time kept as unparsed
 * text; unlike the acknowledgement class, it does not extend DecodeDTO.
 */
package handle.base;

import com.fasterxml.jackson.databind.JsonNode;

public class DecodeDataDTO {
    private String serviceId;
    private JsonNode serviceData;
    private String eventTime;
    
    public String getServiceId() {
        return serviceId;
    }
    
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    
    public void setServiceData(JsonNode serviceData) {
        this.serviceData = serviceData;
    }
    
    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }
}
