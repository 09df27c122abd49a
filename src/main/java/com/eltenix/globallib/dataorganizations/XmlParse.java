/*
 * Reads an XML stream with a pull parser and turns each Data element into a DataNode. Each node is
 * tagged with the table element that most recently opened before it. Table elements only set the
 * current table name; unknown elements leave it unchanged, and a Data element before any table
 * element gets a null table. Record fields are collected from attributes at the start tag and
 * become a node at the matching end tag. Nodes are returned in document order.
 */
package com.eltenix.globallib.dataorganizations;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.eltenix.globallib.contentprovider.ContentData.TablName;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析xml中的数据节点
 */
public class XmlParse
{

	public final static String  DATANODE_XML ="Data";


	public static List<DataNode> getDataNode(InputStream xml) throws Exception
	{
		List<DataNode> datas = null;
		DataNode data = null;
		String table = null;
		String key = null;
		String datatype = null;
		String _data = null;
		boolean save = false;

		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = pullParserFactory.newPullParser();

		pullParser.setInput(xml, "UTF-8");

		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			String nodeName = pullParser.getName();
			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					datas = new ArrayList<>();
					break;

				case XmlPullParser.START_TAG:
					if(DATANODE_XML.equals(nodeName))
					{
						// Fields are reset for each record, so values from an earlier Data element
						// never carry into this one.
						key = null;
						datatype = null;
						_data = null;
						save = false;
						int count = pullParser.getAttributeCount();
						// Attributes are read only when there are exactly four. With any other
						// count, a node is still added at the end tag, but with a null key, type
						// and data and save false.
						if(count == DataNode.MAX_ITEM)
						{
							// Only the exact string "true" sets save; a missing attribute or
							// "TRUE" leaves it false.
							if("true".equals(pullParser.getAttributeValue(null, "_save"))){
								save = true;
							}
							key = pullParser.getAttributeValue(null, "_key");
							datatype = pullParser.getAttributeValue(null, "_datatype");
							_data = pullParser.getAttributeValue(null, "_data");
						}
					}
					else if(TablName.FACTORY_SETTINGS.equals(nodeName))
					{
						table = TablName.FACTORY_SETTINGS;
					}
					else if(TablName.CUSTOME_DATA.equals(nodeName))
					{
						table = TablName.CUSTOME_DATA;
					}
					else if(TablName.VERSION.equals(nodeName))
					{
						table = TablName.VERSION;
					}
					else if(TablName.COMMON_SETTINGS.equals(nodeName))
					{
						table = TablName.COMMON_SETTINGS;
					}
					else if(TablName.DEV_STS.equals(nodeName))
					{
						table = TablName.DEV_STS;
					}
					else if(TablName.MEDIA_INFO.equals(nodeName))
					{
						table = TablName.MEDIA_INFO;
					}
					else if(TablName.LAST_MEMORY.equals(nodeName))
					{
						table = TablName.LAST_MEMORY;
					}
					break;
				case XmlPullParser.END_TAG:

					// A self-closing Data element produces both a start-tag and an end-tag event,
					// so it still yields one node.
					if(DATANODE_XML.equals(nodeName))
					{
						data = new DataNode(table, key, datatype, _data, save);
						datas.add(data);
					}
					break;
				default:
					break;
			}
			eventType = pullParser.next();
		}
		return datas;
	}


}
