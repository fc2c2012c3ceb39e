/*
 * Turns JSON text into indented JSON text by parsing it into a tree and writing that tree back out
 * with the default pretty printer.
 */
package util;

import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

public class formatJson {
    private static final ObjectWriter WRITER = new ObjectMapper().writerWithDefaultPrettyPrinter();

    // JSON text indented for the console
    public static String formatJson(String json) throws IOException {
        // Malformed input throws IOException while parsing, before anything is written.
        return WRITER.writeValueAsString(JsonUtil.convertJsonStringToNode(json));
    }
}
