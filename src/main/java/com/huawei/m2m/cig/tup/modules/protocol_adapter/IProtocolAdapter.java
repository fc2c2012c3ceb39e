/*
 * Contract for an adapter that converts raw device bytes to JSON object nodes and back, identified
 * by manufacturer ID and model.
 */
package com.huawei.m2m.cig.tup.modules.protocol_adapter;

import com.fasterxml.jackson.databind.node.ObjectNode;

public interface IProtocolAdapter
{
	public static final String VERSION = "2";

	public String getManufacturerId();

	public String getModel();

	public ObjectNode decode(byte[] binaryData)
			throws Exception;

	public byte[] encode(ObjectNode node)
			throws Exception;

	public default String getVersion() {
		return VERSION;
	}
}
