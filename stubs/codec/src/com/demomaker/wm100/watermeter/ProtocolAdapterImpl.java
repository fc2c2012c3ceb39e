/*
 * Stand-in for a device maker's codec plug-in (pluginDetector stubs/codec), so that the tool has a
 * plug-in to load, check and run. Its own small binary frame format, numbers big-endian:
 *   report          00 | reading (4 bytes) | battery level (1)   -> deviceReq, services Meter and Battery
 *   command result  01 | mid (2) | errcode (1) | valve state (1)  -> deviceRsp
 *   command         02 | mid (2) | each value of paras (1)       <- cloudReq
 *   ack             03 | type of the acked frame (1) | errcode (1) <- cloudRsp
 */
package com.demomaker.wm100.watermeter;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.m2m.cig.tup.modules.protocol_adapter.IProtocolAdapter;

public class ProtocolAdapterImpl implements IProtocolAdapter {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public String getManufacturerId() {
		return "demo0001";
	}

	public String getModel() {
		return "WM100";
	}

	public ObjectNode decode(byte[] binaryData) throws Exception {
		ByteBuffer frame = ByteBuffer.wrap(binaryData);
		ObjectNode node = MAPPER.createObjectNode();
		byte type = frame.get();
		if (type == 0x00) {
			node.put("msgType", "deviceReq");
			ArrayNode data = node.putArray("data");
			ObjectNode meter = data.addObject();
			meter.put("serviceId", "Meter");
			meter.putObject("serviceData").put("reading", frame.getInt() & 0xFFFFFFFFL);
			ObjectNode battery = data.addObject();
			battery.put("serviceId", "Battery");
			battery.putObject("serviceData").put("batteryLevel", frame.get() & 0xFF);
		} else if (type == 0x01) {
			node.put("msgType", "deviceRsp");
			node.put("mid", frame.getShort() & 0xFFFF);
			node.put("errcode", frame.get() & 0xFF);
			node.putObject("body").put("valveState", frame.get() & 0xFF);
		} else {
			throw new IllegalArgumentException("unknown frame type " + type);
		}
		return node;
	}

	public byte[] encode(ObjectNode node) throws Exception {
		String msgType = node.get("msgType").asText();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		if ("cloudReq".equals(msgType)) {
			int mid = node.get("mid").asInt();
			frame.write(0x02);
			frame.write(mid >> 8);
			frame.write(mid);
			for (JsonNode value : node.get("paras")) {
				frame.write(value.asInt());
			}
		} else if ("cloudRsp".equals(msgType)) {
			frame.write(0x03);
			frame.write(node.get("request").binaryValue()[0]);
			frame.write(node.get("errcode").asInt());
		} else {
			throw new IllegalArgumentException("unknown msgType " + msgType);
		}
		return frame.toByteArray();
	}
}
