/*
 * Loads a product catalog XML file into a Context by walking its DOM depth first. The walk
 * dispatches on element names. Alias elements go into the context's alias map. Product elements
 * create Product objects. Release elements attach a ReleaseInfo to the context's current product.
 * Include elements parse another file recursively, resolved against the including file's
 * directory. The container elements products, aliases and includes only pass the walk on to their
 * children, while any other element name aborts with IllegalStateException. Each element is
 * handled before its children, so a product is added before the release elements nested inside it.
 * Parser setup, SAX and I/O failures are rethrown as XMLParserException.
 */
package com.tibco.installer.packaging;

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

public class XMLParser {
        /**
         * Element names recognised by processNode; matching is exact and case-sensitive.
         */
        private static final String PRODUCTS="products";
        private static final String ALIASES="aliases";
        private static final String PRODUCT="product";
        private static final String ALIAS="alias";
        private static final String RELEASE="release";
        private static final String INCLUDE="include";
        private static final String INCLUDES="includes";
        
        /**
         * Directory of the file currently being parsed. Include paths are resolved against it, and
         * handleInclude restores it after a nested parse.
         */
        private String m_xmlFileRoot="";
        
        public void processXMLFile(String fileName, Context ctx)
        {
                File f=new File(fileName);
                // Example: "conf/products.xml" resolves against the working directory, and its
                // parent directory becomes the base for includes.
                m_xmlFileRoot=f.getAbsoluteFile().getParent();                
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setValidating(false);
                // Without namespace awareness getNodeName returns names exactly as written, which
                // is what the string comparisons below rely on.
                factory.setNamespaceAware(false);

                DocumentBuilder builder = null;
                try
                {
                        // do not resolve external entities or DTDs
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        // This feature name is specific to the Xerces parser. An implementation
                        // that rejects any of these features throws ParserConfigurationException,
                        // which is wrapped below.
                        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                        builder = factory.newDocumentBuilder();
                        Document doc = builder.parse(f);
                        processNode(getRootNode(doc), ctx);
                }
                catch (ParserConfigurationException e1)
                {
                        // Each checked failure is printed, then rethrown unchecked with the file
                        // name, so callers see only XMLParserException.
                        e1.printStackTrace();
                        String msg = "Failure to parse xml file: '" + fileName + "'";
                        throw new XMLParserException(msg, e1);
                }
                catch (SAXException e)
                {
                        e.printStackTrace();
                        String msg = "Failure to parse xml file: '" + fileName + "'";
                        throw new XMLParserException(msg, e);
                }
                catch (IOException e)
                {
                        e.printStackTrace();
                        String msg = "Failure to parse xml file: '" + fileName + "'";
                        throw new XMLParserException(msg, e);
                }
        }
        
        private Element getRootNode(Document doc)
        {
                return doc.getDocumentElement();
        }
        
        /**
         * Only text and comment nodes are rejected; elements, CDATA, processing instructions and
         * other node types count as valid.
         */
        private boolean isValidNodeType(Node n)
        {
                boolean isValidType = false;
                
                short nodeType = n.getNodeType();
                
                if ((Node.TEXT_NODE == nodeType) || (Node.COMMENT_NODE == nodeType))
                {
                        isValidType = false;
                }
                else 
                {
                        isValidType = true;                        
                }
                return isValidType;
        }
        
        /**
         * Prints one line per node and indents each level one tab deeper. Example: with prefix ""
         * an element product name="X" prints " 'product' ( ' name=X' )".
         */
        private void printNodes(Node n, String prefix)
        {
                if (!isValidNodeType(n))
                {
                        return;
                }
                
                // print name
                String line = prefix + " '" + n.getNodeName() + "' ";
                
                // print attributes
                if (n.hasAttributes())
                {
                        line += "( ";

                        NamedNodeMap attrMap = n.getAttributes();
                        
                        // print all attributes if present
                        if(null != attrMap)
                        {
                                for(int i = 0; i < attrMap.getLength(); i++)
                                {
                                        line += "' " + attrMap.item(i).getNodeName() + "=" + attrMap.item(i).getNodeValue() + "'";
                                }
                        }
                        line += " )";
                }
                
                System.out.println(line);
                
                // leaf
                if (!n.hasChildNodes())
                {
                        return;
                }
                
                // else process all children
                NodeList nL = n.getChildNodes();
                for(int i = 0; i < nL.getLength(); i++)
                {
                        Node child = nL.item(i);
                        printNodes(child, prefix + "\t");
                }
        }
        
        private void processNode(Node n, Context ctx)
        {
                if (!isValidNodeType(n))
                {
                        return;
                }
                
                // From here on only elements are processed; CDATA and other valid non-element
                // nodes are silently skipped with their subtrees.
                if (Node.ELEMENT_NODE != n.getNodeType())
                {
                        return;
                }
                
                String nodeName = n.getNodeName();
                
                if(!nodeName.equals(RELEASE))
                {
                }
                        
                if (nodeName.equals(ALIAS))
                {
                        handleAliasNode(n, ctx);
                }
                else if(nodeName.equals(PRODUCT))
                {
                        handleProduct(n, ctx);
                }
                else if(nodeName.equals(RELEASE))
                {
                        handleRelease(n, ctx);
                }
                else if(nodeName.equals(INCLUDE))
                {
                        handleInclude(n, ctx);
                }
                else if (!nodeName.equals(PRODUCTS) && !nodeName.equals(ALIASES) && !nodeName.equals(INCLUDES))
                {
                        throw new IllegalStateException("Element Node ' " + nodeName + "' is not valid");
                }
                
                if (!n.hasChildNodes())
                {
                        return;
                }
                
                // else process all children
                NodeList nL = n.getChildNodes();
                // Children are visited in document order, which fixes the order in which products,
                // releases and includes reach the context.
                for(int i = 0; i < nL.getLength(); i++)
                {
                        Node child = nL.item(i);
                        processNode(child, ctx);
                }
        }
        
        private void handleAliasNode(Node n, Context ctx)
        {
                // Both name and value are required; if either is absent, getNamedItem returns null
                // and the next lines throw NullPointerException.
                if(!n.hasAttributes())
                {
                        throw new IllegalStateException("There are no attributes for element " + ALIAS);
                }
                NamedNodeMap attrMap = n.getAttributes();
                
                String aliasName = attrMap.getNamedItem("name").getNodeValue();
                String aliasValue = attrMap.getNamedItem("value").getNodeValue();
                
                // store alias
                ctx.getAliasMap().addAlias(aliasName, aliasValue);
        }
        
        private void handleProduct(Node n, Context ctx)
        {
                NamedNodeMap attrMap = n.getAttributes();

                // The name attribute is required, while emailalias and OEM are optional and
                // default to empty strings.
                String prodName = attrMap.getNamedItem("name").getNodeValue();
                String emailalias="";
                String OEM="";
                
                if (null != attrMap.getNamedItem("emailalias"))
                {
                	emailalias = attrMap.getNamedItem("emailalias").getNodeValue();
                }
                if (null != attrMap.getNamedItem("OEM"))
                {
                	OEM = attrMap.getNamedItem("OEM").getNodeValue();
                }
                
                Product prod = new Product(prodName,emailalias,OEM);
                ctx.addProductToList(prod);
        }
        
        private void handleRelease(Node n, Context ctx)
        {
                NamedNodeMap attrMap = n.getAttributes();

                String filePlat = attrMap.getNamedItem("plat").getNodeValue();
                // Splitting and rejoining keeps the list as written, except that trailing empty
                // entries dropped by split are lost, e.g. "linux,win32," becomes "linux,win32".
                String[] platArray = filePlat.split(",");
                String plat = platArray[0];
                for (int i=1; i < platArray.length; ++i) {
                	plat+="," + platArray[i];
                }
                
                ctx.getAliasMap();
                String releaseVersion = attrMap.getNamedItem("version").getNodeValue(); 
                String releaseType = attrMap.getNamedItem("type").getNodeValue();
                // The plat, version and type attributes are required; zipassemblysupport defaults
                // to the text "false" when absent.
                String zipassemblysupport = "false";
                
                if (null != attrMap.getNamedItem("zipassemblysupport"))
                {
                        zipassemblysupport=attrMap.getNamedItem("zipassemblysupport").getNodeValue();
                }
                
                ReleaseInfo rObj = new ReleaseInfo(plat, releaseType, releaseVersion,zipassemblysupport);
                // The release goes to whichever product the context reports as current, normally
                // the enclosing product element handled just before.
                ctx.getCurrentProduct().addReleaseObject(rObj);
        }
        
        private void handleInclude(Node n, Context ctx)
        {
                NamedNodeMap attrMap = n.getAttributes();
                // The attribute is always appended to the current directory. Example: base
                // "/a/conf" and file "more.xml" give "/a/conf/more.xml".
                String inclFile = m_xmlFileRoot + File.separator + attrMap.getNamedItem("file").getNodeValue();
                // processXMLFile overwrites m_xmlFileRoot with the included file's directory.
                // Restoring it afterwards keeps later includes in this file resolving against this
                // file's directory.
                String xmlFileRoot = m_xmlFileRoot;
                processXMLFile(inclFile, ctx);
                m_xmlFileRoot = xmlFileRoot;
        }
}
