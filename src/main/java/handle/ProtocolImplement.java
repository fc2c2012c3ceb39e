/*
 * Loads a named adapter class from a package under the working directory's tmp_package/preload
 * folder and calls its methods by reflection, with a new class loader and instance on every call.
 * decode and encodeCmd first require the adapter's getManufacturerId and getModel to equal the
 * expected values. decode then checks the returned JSON and maps it to a DecodeReportDTO or
 * DecodeAckDTO, while encodeCmd passes a JSON command through. encodeAck encodes a cloudRsp node
 * built from an EncodeAckDTO. Failures print a numeric code to the Simulator error console and
 * return null.
 */
package handle;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import handle.base.DecodeAckDTO;
import handle.base.DecodeDTO;
import handle.base.DecodeDataDTO;
import handle.base.DecodeReportDTO;
import handle.base.EncodeAckDTO;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.Simulator;

import util.HexParser;
import util.PathUtil;
import util.formatJson;

public class ProtocolImplement {

	/**
	 * Binary name handed to loadClass by all three methods; it must be set before any of them
	 * runs.
	 */
	private String className;

	private String interfaceName;

	private String srcName;

	public String getSrcName() {
		return srcName;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	private String identifier = "test";
	private int hasMore = 0;
	private int errcode = 0;

	private final String METHOD_NAME_DECODE = "decode";
	private final String METHOD_NAME_ENCODE = "encode";

	private final String GETMANUFACTURERID = "getManufacturerId";

	private final String GETMODEL = "getModel";

	public String getClassName() {
		return className;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public int getHasMore() {
		return hasMore;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	/**
	 * Resolved once at class initialisation; package paths are CURRENT_PATH +
	 * "/tmp_package/preload/" + srcName.
	 */
	private static final String CURRENT_PATH = PathUtil.getPath();

	/**
	 * Returns a DecodeReportDTO for deviceReq, a DecodeAckDTO for deviceRsp, or null after
	 * printing an error.
	 */
	public DecodeDTO decode(byte[] binaryData, String srcName,
			String manufacturerId, String model) {
		// Null input returns null before any loading or console output.
		if (binaryData == null)
			return null;

		// adapter package preloaded into the working directory
		String packagePath = CURRENT_PATH + "/" + "tmp_package/preload/"
				+ srcName;

		try {
			// Unless the path ends with "/", URLClassLoader treats the URL as a JAR file.
			URL url = new URL("file:" + packagePath);
			// Parent delegation lets shared types such as ObjectNode resolve to the classes used
			// here, so the casts and the ObjectNode.class lookup match the adapter.
			URLClassLoader myClassLoader = new URLClassLoader(
					new URL[] { url }, Thread.currentThread()
							.getContextClassLoader());
			Class<?> myClass = myClassLoader.loadClass(this.className);

			Object obj = null;
			// A failed instantiation is only printed with code 0; it does not return here.
			try {
				obj = myClass.newInstance();
			} catch (Throwable e) {
				Simulator.getInstance().printErrorConsole(0,
						"newInstance component failed: " + e.toString());
			}

			Class<?>[] parameterTypes = { byte[].class };

			// getDeclaredMethod sees only methods declared on the adapter class itself, not
			// inherited ones.
			Method getManufacturerId = myClass.getDeclaredMethod(GETMANUFACTURERID);
			String manufacturerIdValue = (String) getManufacturerId.invoke(obj);
			// Exact, case-sensitive comparison; a null result is also rejected with 3000. The
			// model check below mirrors it with 3001.
			if (manufacturerIdValue == null
					|| !manufacturerIdValue.equals(manufacturerId)) {
				Simulator
						.getInstance()
						.printErrorConsole(3000,
								"decode data failed: output of getManufacturerId() is different from profile!");
				return null;
			}

			Method getModel = myClass.getDeclaredMethod(GETMODEL);
			String modelValue = (String) getModel.invoke(obj);
			if (modelValue == null || !modelValue.equals(model)) {
				Simulator
						.getInstance()
						.printErrorConsole(3001,
								"decode data failed: output of getModel() is different from profile!");
				return null;
			}

			Method method = myClass.getDeclaredMethod(METHOD_NAME_DECODE,
					parameterTypes);
			// Exceptions thrown inside the adapter arrive wrapped in InvocationTargetException and
			// reach the outer catch.
			ObjectNode node = (ObjectNode) method.invoke(obj,
					new Object[] { binaryData });
			if (node == null) {
				Simulator.getInstance().printErrorConsole(
						3002,
						"decode data failed: output of decode is null!");
				return null;
			}

			String output = formatJson.formatJson(node.toString());
			Simulator.getInstance().printDataConsole(
					"encode report result is:\r\n" + output);

			// 校验msgType，有且只有deviceReq/deviceRsp
			if (!node.has("msgType")) {
				Simulator.getInstance().printErrorConsole(3003,
						"decode data failed: msgType is null!");
				return null;
			}

			// Only exact deviceReq or deviceRsp text is accepted; anything else ends with 3008.
			String type = node.get("msgType").textValue();
			if ("deviceReq".equals(type.toString())) {
				DecodeReportDTO decodeReportDTO = new DecodeReportDTO();
				decodeReportDTO.setMsgType(MsgTypeEnum.DEVICEREQ);
				if (node.get("identifier") != null)
					decodeReportDTO.setIdentifier(node.get("identifier")
							.textValue());
				// 默认为0
				if (node.get("hasMore") == null) {
					decodeReportDTO.setHasMore(0);
				} else if (node.get("hasMore").isInt()) {
					int hasMore = node.get("hasMore").intValue();
					decodeReportDTO.setHasMore(hasMore);
				}

				List<DecodeDataDTO> dataDTOs = new ArrayList<DecodeDataDTO>();
				ObjectMapper mapper = new ObjectMapper();
				if (node.get("data") == null) {
					Simulator.getInstance().printErrorConsole(3005,
							"No data in input");
					return null;
				}
				// The data subtree is serialised and parsed again, so the list is built from a
				// separate tree.
				JsonNode data = mapper.readTree(node.get("data").toString());
				// An empty array passes and yields an empty data list.
				if (!data.isArray()) {
					Simulator.getInstance().printErrorConsole(3006,
							"decode data failed: data is not arrayList!");
					return null;
				}

				Iterator<JsonNode> dataList = data.iterator();

				DecodeDataDTO dataDTO;
				// One parser reused for every element.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyyMMdd'T'HHmmss'Z'");
				// The first element lacking serviceId or serviceData aborts the whole decode with
				// 4009; no partial list is returned.
				while (dataList.hasNext()) {
					dataDTO = new DecodeDataDTO();
					JsonNode curData = dataList.next();
					if (curData.get("serviceId") == null
							|| curData.get("serviceData") == null) {
						Simulator.getInstance().printErrorConsole(
								4009,
								"decode data failed:value returned is wrong!");
						return null;

					}

					dataDTO.setServiceId(curData.get("serviceId").textValue());
					dataDTO.setServiceData(curData.get("serviceData"));

					// 检验eventTime时间格式的合法性
					if (curData.get("eventTime") != null) {
						String eventTime = curData.get("eventTime")
								.textValue();
						try {
							// Lenient parse need not consume the whole string, so only a leading
							// match is checked; the original text is stored.
							format.parse(eventTime);
						} catch (ParseException e) {
							Simulator
									.getInstance()
									.printErrorConsole(
											4010,
											"decode data failed:date format is wrong! you should use yyyyMMdd'T'HHmmss'Z'! Exception is"
													+ e.getMessage());
							return null;
						}
						dataDTO.setEventTime(eventTime);
					}

					dataDTOs.add(dataDTO);
				}
				decodeReportDTO.setData(dataDTOs);

				return decodeReportDTO;

			} else if ("deviceRsp".equals(type.toString())) {

				DecodeAckDTO ackDTO = new DecodeAckDTO();
				ackDTO.setMsgType(MsgTypeEnum.DEVICERSP);
				// intValue returns 0 for a non-numeric node, so a text errcode becomes 0.
				ackDTO.setErrcode(node.get("errcode").intValue());
				JsonNode body = node.get("body");
				// An array or scalar body fails with 3007.
				if (!body.isObject()) {
					Simulator.getInstance().printErrorConsole(3007,
							"decode data failed: body is not object!");
					return null;
				}

				ackDTO.setBody(body);
				return ackDTO;

			} else {
				Simulator.getInstance().printErrorConsole(3008,
						"decode data failed: msgType is not deviceReq/deviceRsp!");
				return null;
			}
		} catch (Exception e) {
			Simulator.getInstance().printErrorConsole(
					4001,
					"decode data is invalid,exception is " + e.toString());
			return null;

		}

	}

	/**
	 * Same loader setup and identity checks as decode, with codes 3000 and 3001; returns the
	 * adapter's bytes or null.
	 */
	public byte[] encodeCmd(ObjectNode node, String srcName,
			String manufacturerId, String model) {
		String packagePath = CURRENT_PATH + "/" + "tmp_package/preload/"
				+ srcName;

		try {
			URL url = new URL("file:" + packagePath);
			URLClassLoader myClassLoader = new URLClassLoader(
					new URL[] { url }, Thread.currentThread()
							.getContextClassLoader());
			Class<?> myClass = myClassLoader.loadClass(this.className);

			Object obj = null;
			try {
				obj = myClass.newInstance();
			} catch (Throwable e) {
				Simulator.getInstance().printErrorConsole(0,
						"newInstance component failed: " + e.toString());
			}

			// An adapter whose encode takes any other parameter type is not found, failing with
			// 4002.
			Class<?>[] parameterTypes = { ObjectNode.class };
			
			Method getManufacturerId = myClass.getDeclaredMethod(GETMANUFACTURERID);
			String manufacturerIdValue = (String) getManufacturerId.invoke(obj);
			if (manufacturerIdValue == null
					|| !manufacturerIdValue.equals(manufacturerId)) {
				Simulator
						.getInstance()
						.printErrorConsole(3000,
								"decode data failed: output of getManufacturerId() is different from profile!");
				return null;
			}

			Method getModel = myClass.getDeclaredMethod(GETMODEL);
			String modelValue = (String) getModel.invoke(obj);
			if (modelValue == null || !modelValue.equals(model)) {
				Simulator
						.getInstance()
						.printErrorConsole(3001,
								"decode data failed: output of getModel() is different from profile!");
				return null;
			}
			
			Method method = myClass.getDeclaredMethod(METHOD_NAME_ENCODE,
					parameterTypes);

			// Printed before the call, so the input shows even when encoding throws.
			Simulator.getInstance().printInfoConsole(
					"input encode command paras is:\r\n"
							+ formatJson.formatJson(node.toString()));
			byte[] data = (byte[]) method.invoke(obj, node);
			Simulator.getInstance().printDataConsole(
					"encode command result is "
							+ HexParser.parseBcd2HexStr(data));
			return data;
		} catch (Exception e) {
			Simulator.getInstance().printErrorConsole(
					4002,
					"encode command data is invalid,exception is "
							+ e.toString());
			return null;

		}

	}

	/**
	 * Skips the manufacturer and model checks; returns the adapter's bytes, or null after
	 * reporting 4003.
	 */
	public byte[] encodeAck(EncodeAckDTO ackDTO, String srcName) {
		String packagePath = CURRENT_PATH + "/" + "tmp_package/preload/"
				+ srcName;

		try {
			URL url = new URL("file:" + packagePath);
			URLClassLoader myClassLoader = new URLClassLoader(
					new URL[] { url }, Thread.currentThread()
							.getContextClassLoader());
			Class<?> myClass = myClassLoader.loadClass(this.className);

			Object obj = null;
			try {
				obj = myClass.newInstance();
			} catch (Throwable e) {
				Simulator.getInstance().printErrorConsole(0,
						"newInstance component failed: " + e.toString());
			}

			Class<?>[] parameterTypes = { ObjectNode.class };
			Method method = myClass.getDeclaredMethod(METHOD_NAME_ENCODE,
					parameterTypes);
			ObjectMapper mapper = new ObjectMapper();
			ObjectNode node = mapper.createObjectNode();
			node.put("identifier", ackDTO.getIdentifier());
			// msgType is fixed to cloudRsp; the other four fields come straight from the DTO
			// getters.
			node.put("msgType", "cloudRsp");
			node.put("request", ackDTO.getRequest());
			node.put("errcode", ackDTO.getErrcode());
			node.put("hasMore", ackDTO.getHasMore());

			Simulator.getInstance().printInfoConsole(
					"input encode ack paras is:\r\n"
							+ formatJson.formatJson(node.toString()));
			byte[] data = (byte[]) method.invoke(obj, node);
			// Hex is printed only for a non-null result; a null from the adapter is returned
			// unchanged.
			if (data != null)
			Simulator.getInstance().printDataConsole(
					"encode ack result is " + HexParser.parseBcd2HexStr(data));
			return data;
		} catch (Exception e) {
			Simulator.getInstance().printErrorConsole(
					4003,
					"encode ack data is invalid,exception is " + e.toString());
			return null;

		}

	}

	public static void main(String[] args) {
	}
}
