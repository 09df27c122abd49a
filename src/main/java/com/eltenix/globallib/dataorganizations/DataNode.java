/*
 * Holds one data record read from XML: the table it belongs to, a key, a type label, a value, and
 * whether it should be saved.
 */
package com.eltenix.globallib.dataorganizations;

/**
 * 一条数据封装
 */
public class DataNode
{
	/**
	 * Number of attributes a Data element must carry before XmlParse reads its fields.
	 */
	public static final int MAX_ITEM = 4;
	private String table;
	private String _key;
	private String _datatype;
	private String _data;
	// 标识一条数据是否需要保存
	private boolean save;

	public DataNode(String table, String _key, String _datatype, String _data, boolean save)
	{
		this.table = table;
		this._key = _key;
		this._datatype = _datatype;
		this._data = _data;
		this.save = save;
	}

	public String getTable()
	{
		return table;
	}

	public String getKey()
	{
		return this._key;
	}

	public String getDatatype()
	{
		return this._datatype;
	}

	public String getData()
	{
		return this._data;
	}

	/**
	 * Null or empty input is ignored, so the previous value stays.
	 */
	public void setData(String data)
	{
		if(data != null && data.length() > 0)
		{
			this._data = data;
		}
	}

	public boolean getSave()
	{
		return this.save;
	}
	
	@Override
	public String toString() {
		return "DataNode{" +
				"table=" + table +
				", _key='" + _key +
				", _datatype=" + _datatype +
				", _data=" + _data +
				", save=" + save +
				'}';
	}
}
