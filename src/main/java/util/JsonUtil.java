package util;

import java.io.IOException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    // Malformed text throws, and each caller reports it with its own error code
    public static JsonNode convertJsonStringToNode(String json) throws IOException {
        return MAPPER.readTree(json);
    }
}
