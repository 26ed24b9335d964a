/*
 * Reads an XML file of aliases, components, files and dirs into a Context. processXMLFile parses
 * the file with a DOM builder and hands the root element to processNode. processNode walks the
 * elements in document order and sends alias, component, file, dir and include elements to their
 * handlers. Aliases go into the context's alias map and are used to expand platform lists and
 * src/dest paths when each file or dir element is reached, so an alias takes effect only if it
 * appears earlier in document order. Components removed by the port filter are dropped together
 * with their children, and include elements parse another file recursively into the same context.
 */
package com.tibco.installer.bomstaging;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlParser
{
	
	
	private static final String COMPONENTS = "components";
	private static final String ALIASES = "aliases";
	private static final String COMPONENT = "component";
	private static final String ALIAS = "alias";
	
	private static final String FILE = "file";
	
	private static final String DIR = "dir";
	private static final String INCLUDE = "include";
	private static final String INCLUDES = "includes";
	/**
	 * Directory of the file being parsed; handleInclude joins include paths to it with the
	 * platform separator.
	 */
	private String m_xmlFileRoot = "";
	/**
	 * Port filter used by handleComponent: "portspecific" drops components of type "common",
	 * "nonportspecific" drops every other type, and any other value, including the default "all",
	 * keeps every component.
	 */
	private String m_portType = "all";
	private boolean m_isValidComp = true;
	
	public XmlParser() {
	}
	
	public XmlParser(String portType) {
		m_portType = portType;
	}

	/**
	 * Parses fileName without validation or namespaces, then walks it into ctx; handleInclude
	 * re-enters this method for nested files. A configuration, SAX or I/O failure has its stack
	 * trace printed and is rethrown as XMLParserException naming the file.
	 */
	public void processXMLFile(String fileName, Context ctx)
	{
	    File f = new File(fileName);
	    // handleInclude restores this after each include returns.
	    m_xmlFileRoot = f.getAbsoluteFile().getParent();
	    
	    javax.xml.parsers.DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    
	    factory.setValidating(false);
	    factory.setNamespaceAware(false);
	    System.out.println("Processing file: '" + fileName + "'");
	    try
	    {
	      // do not resolve external entities or load external DTDs
	      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	      DocumentBuilder builder = factory.newDocumentBuilder();
	      Document doc = builder.parse(f);
	      processNode(getRootNode(doc), ctx);
	    }
	    catch (ParserConfigurationException e1)
	    {
	      e1.printStackTrace();
	      String msg = "Failure to parse xml file: '" + fileName + "'";
	      throw new XMLParserException(msg, e1);
	    } catch (SAXException e) {
	      e.printStackTrace();
	      String msg = "Failure to parse xml file: '" + fileName + "'";
	      throw new XMLParserException(msg, e);
	    } catch (IOException e) {
	      e.printStackTrace();
	      String msg = "Failure to parse xml file: '" + fileName + "'";
	      throw new XMLParserException(msg, e);
	    }
	}
	
	private Element getRootNode(Document doc) {
		return doc.getDocumentElement(); 
	}
	

	/**
	 * Only text and comment nodes are rejected; other non-element nodes pass this check and are
	 * then filtered out by processNode's element test.
	 */
	private boolean isValidNodeType(Node n) 
	{
		short nodeType = n.getNodeType();
		if(((Node.TEXT_NODE == nodeType) ||
				(Node.COMMENT_NODE == nodeType))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Prints n and its subtree to stdout, one line per node that is not text or a comment: the
	 * prefix, the quoted node name, then its attributes in parentheses. Each level of depth adds
	 * one tab, so a root printed with prefix "" has its children indented by one tab.
	 */
	private void printNodes(Node n, String prefix)
	{
		if(!isValidNodeType(n)) return;
		String line = "";
		
		line += prefix + " '" + n.getNodeName() + "' " ;
		if(n.hasAttributes())
		{
			line += "( ";
			NamedNodeMap attrMap = n.getAttributes();
			if(null != attrMap)
			{
				for(int i = 0; i < attrMap.getLength(); i++) {
					line += "' " + attrMap.item(i).getNodeName() + "=" + attrMap.item(i).getNodeValue() + "'";
				}
			}
			line += " )";
		}
		System.out.println(line);
		if(!n.hasChildNodes()) return;
		NodeList nL = n.getChildNodes();
		for(int i=0; i < nL.getLength(); i++) {
			printNodes(nL.item(i), prefix + "\t");
		}
	}
	
	
	/**
	 * Registers one alias from the element's name and value attributes; an element with no
	 * attributes throws IllegalStateException, and both attributes are expected to be present.
	 */
	private void handleAliasNode(Node n, Context ctx)
	{
		String aliasName;
		String aliasValue;
		if(!(n.hasAttributes())) 
		{
			throw new IllegalStateException("There are no attributes for element alias");
		}
		NamedNodeMap attrMap = n.getAttributes();
		aliasName = attrMap.getNamedItem("name").getNodeValue();
		aliasValue = attrMap.getNamedItem("value").getNodeValue();
		ctx.getAliasMap().addAlias(aliasName, aliasValue);
	}
	
	/**
	 * Returning false makes processNode skip all of the component's child elements. For example,
	 * with port type "portspecific" a component of type "common" adds nothing, while a component
	 * of any other type is added to ctx.
	 */
	private boolean handleComponent(Node n, Context ctx)
	{
		NamedNodeMap attrMap = n.getAttributes();
		String compName = attrMap.getNamedItem("name").getNodeValue();
		String compType = attrMap.getNamedItem("type").getNodeValue();
		if( (compType.equals("common")) && (m_portType.equals("portspecific")) ) {
			return false;
		} else if ((!compType.equals("common")) && (m_portType.equals("nonportspecific"))) {
			return false;
		}
		Component comp = new Component(compName, compType);
		ctx.addComponentToList(comp);	
		return true;
	}
	
	private void handleFile(Node n, Context ctx)
	{
		NamedNodeMap attrMap = n.getAttributes();
		String filePlat = attrMap.getNamedItem("plat").getNodeValue();
		boolean isPlatform = false;
		// Files of common components are always kept. For other components the plat attribute is
		// expanded, split on commas, and each entry is expanded again and compared with the PORT
		// alias, both with '/' turned into '_' and as written. With PORT "a/b", the plat value
		// "c,a_b" matches on its second entry.
		if (!ctx.getCurrentComponent().getType().equals("common")) {
			String port = ctx.getAliasValue("PORT").replace("/", "_");
			String portWithNoUnderscores = ctx.getAliasValue("PORT");
			String expandedPlat = ctx.getAliasMap().getExpandedString(filePlat);
			String[] platArray = expandedPlat.split(",");
			for (int i = 0 ; i < platArray.length ; i++)
			{
				String plat = ctx.getAliasMap().getExpandedString(platArray[i]);
				if (plat.equals(port)) {
					isPlatform = true;
					break;
				} else if (plat.equals(portWithNoUnderscores)) {
					isPlatform = true;
					break;
				}
			}
		} else {
			isPlatform = true;
		}
		
		if (!isPlatform) {
			return;
		}
		
		AliasMap aliasMap = ctx.getAliasMap();
		String fileSrc = null;
		String fileDest = null;
		String filePerm = null;
		
		// src, dest and perm are all required: a missing one prints an error and ends the JVM with
		// status 2 instead of throwing.
		if (null != attrMap.getNamedItem("src")) {
			fileSrc = attrMap.getNamedItem("src").getNodeValue();
		} else 
		{
			System.out.println("ERROR: src attribute does not exist in one of the file elements.");
			System.exit(2);
		}
		
		if (null != attrMap.getNamedItem("dest")) {
			fileDest = attrMap.getNamedItem("dest").getNodeValue();
		} else 
		{
			System.out.println("ERROR: dest attribute does not exist in one of the file elements.");
			System.exit(2);
		}
		
		if (null != attrMap.getNamedItem("perm")) {
			filePerm = attrMap.getNamedItem("perm").getNodeValue();
		} else 
		{
			System.out.println("ERROR: perm attribute does not exist in one of the file elements.");
			System.exit(2);
		}
		
		// Only src and dest go through alias expansion; perm is stored as written.
		fileSrc = aliasMap.getExpandedString(fileSrc);
		fileDest = aliasMap.getExpandedString(fileDest);
		
		FileInfo fObj = new FileInfo(fileSrc, fileDest, filePerm);
		
		ctx.getCurrentComponent().addFileObject(fObj);
	}
	
	private void handleDir(Node n, Context ctx)
	{
		NamedNodeMap attrMap = n.getAttributes();
		String filePlat = attrMap.getNamedItem("plat").getNodeValue();
		boolean isPlatform = false;
		// Same platform test as handleFile, plus a console note when an entry matches.
		if (!ctx.getCurrentComponent().getType().equals("common")) {
			String port = ctx.getAliasValue("PORT").replace("/", "_");
			String portWithNoUnderscores = ctx.getAliasValue("PORT");
			String expandedPlat = ctx.getAliasMap().getExpandedString(filePlat);
			String[] platArray = expandedPlat.split(",");
			for (int i = 0 ; i < platArray.length ; i++)
			{
				String plat = ctx.getAliasMap().getExpandedString(platArray[i]);
				if (plat.equals(port)) {
					System.out.println("isPlatform is true");
					isPlatform = true;
					break;
				} else if (plat.equals(portWithNoUnderscores)) {
					System.out.println("isPlatform is true");
					isPlatform = true;
					break;
				}
			}
		} else {
			isPlatform = true;
		}
		
		if (!isPlatform) {
			return;
		}
		
		AliasMap aliasMap = ctx.getAliasMap();
		// src and dest must be present and are alias-expanded before the DirInfo is built.
		String dirSrc = attrMap.getNamedItem("src").getNodeValue();
		String dirDest = attrMap.getNamedItem("dest").getNodeValue();
		String dirPerm = null;
		String filePerm = null;
		
		dirSrc = aliasMap.getExpandedString(dirSrc);
		dirDest = aliasMap.getExpandedString(dirDest);
		DirInfo dObj = new DirInfo(dirSrc, dirDest);
		
		// dirperm and fileperm are optional; an absent attribute or an empty value leaves that
		// permission unset on the DirInfo.
		if (null != attrMap.getNamedItem("dirperm")){
			dirPerm = attrMap.getNamedItem("dirperm").getNodeValue();
			if (! (dirPerm.equals(""))) {
				dObj.setDirPermission(dirPerm);
			}
		} 
		
		if (null != attrMap.getNamedItem("fileperm")) {
			filePerm = attrMap.getNamedItem("fileperm").getNodeValue();
			if(! (filePerm.equals(""))) {
				dObj.setFilePermission(filePerm);
			}
		}
		
		ctx.getCurrentComponent().addDirObject(dObj);
	}

	
	private void handleInclude(Node n, Context ctx)
	{
		NamedNodeMap attrMap = n.getAttributes();
		// processXMLFile overwrites m_xmlFileRoot with the included file's directory, so the outer
		// value is saved first; otherwise later sibling includes would resolve against the nested
		// file's directory.
		String inclFile = m_xmlFileRoot + java.io.File.separator + attrMap.getNamedItem("file").getNodeValue();
		String xmlFileRoot = m_xmlFileRoot;
		processXMLFile(inclFile, ctx);
		m_xmlFileRoot = xmlFileRoot;
	}
	
	/**
	 * Visits elements depth-first, running each element's own handler before its children, so a
	 * component is registered before its file and dir children are handled.
	 */
	private void processNode(Node n, Context ctx)
	{
		if(!isValidNodeType(n)) return;		
		if(Node.ELEMENT_NODE != n.getNodeType()) return;
		String nodeName = n.getNodeName();
		if(!nodeName.equals(FILE)) {}
		if(nodeName.equals(ALIAS)) {
			handleAliasNode(n, ctx);	
		} else if(nodeName.equals(COMPONENT)) {
			boolean isValid = handleComponent(n, ctx);
			if (!isValid) {
				return;
			}
		} else if(nodeName.equals(FILE)) {
			handleFile(n, ctx);	
		} else if(nodeName.equals(DIR)) {		
			handleDir(n, ctx);		
		} else if(nodeName.equals(INCLUDE)) {
			handleInclude(n, ctx);
		} else if(nodeName.equals(COMPONENTS) || nodeName.equals(ALIASES) || nodeName.equals(INCLUDES)) {
			// container elements: only their children are processed
		} else {
			// Any other element name aborts the whole parse, including files reached through
			// include.
			throw new IllegalStateException("Element Node ' " + nodeName + "' is not valid");
		}

		if(!n.hasChildNodes()) return;
		NodeList nL = n.getChildNodes();
		for(int i = 0; i < nL.getLength(); i++) {
			processNode(nL.item(i), ctx);
		}
	}
	
	public static void main(String[] args)
	{
		XmlParser xmlParser = new XmlParser();
	}
}
