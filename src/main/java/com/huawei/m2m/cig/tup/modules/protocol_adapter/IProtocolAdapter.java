package com.huawei.m2m.cig.tup.modules.protocol_adapter;

import com.fasterxml.jackson.databind.node.ObjectNode;

public abstract interface IProtocolAdapter
{
	public static final String VERSION = "2";

	public abstract String getManufacturerId();

	public abstract String getModel();

	public abstract ObjectNode decode(byte[] binaryData)
			throws Exception;

	public abstract byte[] encode(ObjectNode node)
			throws Exception;

	public default String getVersion() {
		return "2";
	}
}
