/*
 * Parses XML strings with dom4j and pulls text out of a fixed path below the document root:
 * elements named root, then optionally their children named childNode, then those children's own
 * children. Every parser goes through parseText, which turns off external entities and external
 * DTD loading first. A parse error is swallowed, so callers get an empty list or an empty string.
 */
package com.elrenia.util;

import com.google.common.collect.Lists;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Dom4jXMLDocUtils {

	/**
	 * 将xml格式的字符串转换为Document对象，不加载外部实体
	 */
	private static Document parseText(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
		}
		// A malformed string raises DocumentException to the calling parser.
		return reader.read(new StringReader(xml));
	}

	/**
	 * 两级解析String类型的xml
	 * 
	 * @param xml
	 * @param root
	 * @param childNode
	 * @return
	 */
	public static List <String> parsingStringXMLElementList (String xml,String root,String childNode){
		List <String> result=Lists.newArrayList();
		Document document = null;
		try {
			//将xml格式的字符串转换为Document对象
			document = parseText(xml);
			
			//获取根节点
			Element rootElement = document.getRootElement();
			
			//获取所有子节点
			Iterator rootIterator = rootElement.elementIterator(root); 
			while (rootIterator.hasNext()) { 
				Element rootChild = (Element) rootIterator.next(); 
				
				Iterator childIterator = rootChild.elementIterator();
				while (childIterator.hasNext()) { 
					Element child = (Element) childIterator.next(); 	
					
					//符合的节点
					if(child.getName().equals(childNode)){
						Iterator grandChildIterator = child.elementIterator();
						while (grandChildIterator.hasNext()) { 
							Element grandChild = (Element) grandChildIterator.next(); 
							// Example: <r><A><B><c>1</c><d>2</d></B></A></r> with root A and
							// childNode B yields [1, 2]; every grandchild is taken whatever its
							// name.
							result.add(grandChild.getTextTrim());
						}
					}
					
				}
				
			}
		} catch (DocumentException e) {
		}
		return result;
	}
	
	/**
	 * 检查所见两级的列表
	 * @param xml
	 * @param root
	 * @param childNode
	 * @param regx
	 * @return
	 */
	public static String parsingStringXMLElementStayInsuCopiesList (String xml,String root,String childNode,String regx){
		String result="";
		Document document = null;
		try {
			//将xml格式的字符串转换为Document对象
			document = parseText(xml);
			
			//获取根节点
			Element rootElement = document.getRootElement();
			
			//获取所有子节点
			Iterator rootIterator = rootElement.elementIterator(root); 
			while (rootIterator.hasNext()) { 
				Element rootChild = (Element) rootIterator.next(); 
				
				Iterator childIterator = rootChild.elementIterator();
				while (childIterator.hasNext()) { 
					Element child = (Element) childIterator.next(); 	
					
					//符合的节点
					if(child.getName().equals(childNode)){
						Iterator grandChildIterator = child.elementIterator();
						while (grandChildIterator.hasNext()) { 
							Element grandChild = (Element) grandChildIterator.next(); 
							// The first value starts the string and later ones are prefixed with
							// regx, so with regx "," the example above gives "1,2".
							if(result=="")result= grandChild.getTextTrim();
							else result=result+regx+grandChild.getTextTrim();
						}
					}
					
				}
				
			}
		} catch (DocumentException e) {
		}
		return result;
	}
	
	public static String parsingStringXMLElementItemCoordinatesList (String xml,String root,String childNode,String regx){
		String result="";
		Document document = null;
		try {
			//将xml格式的字符串转换为Document对象
			document = parseText(xml);
			
			//获取根节点
			Element rootElement = document.getRootElement();
			
			//获取所有子节点
			Iterator rootIterator = rootElement.elementIterator(root); 
			while (rootIterator.hasNext()) { 
				Element rootChild = (Element) rootIterator.next(); 
				
				Iterator childIterator = rootChild.elementIterator();
				while (childIterator.hasNext()) { 
					Element child = (Element) childIterator.next(); 	
					
					//符合的节点
					if(child.getName().equals(childNode)){
						Iterator grandChildIterator = child.elementIterator();
						while (grandChildIterator.hasNext()) { 
							Element grandChild = (Element) grandChildIterator.next(); 
							//结果数据节点
							Iterator itemIterator = grandChild.elementIterator();
							
							//影像所见值对
							String examineItem="";
							String startX="";
							String startY="";
							String endX="";
							String endY="";
							// Each grandchild is read as a record of ExamineItem, StartX, StartY,
							// EndX and EndY children; missing ones stay empty and a repeated name
							// keeps its last value.
							while (itemIterator.hasNext()) { 
								Element item = (Element) itemIterator.next(); 
								if("ExamineItem".equals(item.getName())){
									examineItem = item.getTextTrim();
								}
								
								if("StartX".equals(item.getName())){
									startX = item.getTextTrim();
								}
								
								if("StartY".equals(item.getName())){
									startY = item.getTextTrim();
								}
								
								if("EndX".equals(item.getName())){
									endX = item.getTextTrim();
								}
								
								if("EndY".equals(item.getName())){
									endY = item.getTextTrim();
								}
							}
							
							// Example: item L with coordinates 1, 2, 3, 4 gives "L-1#2#3#4", and
							// records are joined with regx.
							if(result=="") result= examineItem+"-"+startX+"#"+startY+"#"+endX+"#"+endY;
							else result=result+regx+examineItem+"-"+startX+"#"+startY+"#"+endX+"#"+endY;
						}
					}
					
				}
				
			}
		} catch (DocumentException e) {
		}
		return result;
	}
	
	
	
	/**
	 * 两级解析String类型的xml
	 * 
	 * @param xml
	 * @param root
	 * @param childNode
	 * @return
	 */
	public static String parsingStringXMLElement (String xml,String root,String childNode){
		String value="";
		Document document = null;
		try {
			//将xml格式的字符串转换为Document对象
			document = parseText(xml);
			
			//获取根节点
			Element rootElement = document.getRootElement();
			
			//获取所有子节点
			Iterator rootIterator = rootElement.elementIterator(root); 
			while (rootIterator.hasNext()) { 
				Element rootChild = (Element) rootIterator.next(); 
				
				// Each matching element overwrites value, so the last element named root wins; a
				// null or empty childNode takes that element's own text.
				if(childNode==null||"".equals(childNode)){
					value=rootChild.getTextTrim();
				}else{
					// dom4j returns null here when the element has no child named childNode.
					value=rootChild.elementTextTrim(childNode);
				}
			}
		} catch (DocumentException e) {
		}
		return value;
	}
	
	
	/**
	 * 解析
	 * 
	 * @param xml
	 * @param root
	 * @return
	 */
	public static String parsingStringXMLElement (String xml,String root){
		String value="";
		Document document = null;
		try {
			//将xml格式的字符串转换为Document对象
			document = parseText(xml);
			
			//获取根节点
			Element rootElement = document.getRootElement();
			
			//获取所有子节点
			Iterator rootIterator = rootElement.elementIterator(root); 
			while (rootIterator.hasNext()) { 
				Element rootChild = (Element) rootIterator.next(); 
				// As above, the last element named root supplies the result; none leaves it empty.
				value=rootChild.getTextTrim();
			}
		} catch (DocumentException e) {
		}
		return value;
	}
}
