/*
 * Holds what the packaging parser reads: one alias map and the products, kept in the order they
 * were added.
 */
package com.tibco.installer.packaging;

import com.tibco.installer.bomstaging.AliasMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Context {
	
	private List<Product> m_products = null;
	private AliasMap m_aliasObj = null;
	
	public Context(){
		m_aliasObj = new AliasMap();
		m_products = new ArrayList<Product>();	
	}
	
	public AliasMap getAliasMap() {
		return m_aliasObj;
	}
	
	public Iterator<Product> getProductsIterator() {
		return m_products.iterator();
	}
	
	public void addProductToList(Product c) {
		m_products.add(c);
	}
	
	/**
	 * The current product is the last one added, or null when none has been added.
	 */
	public Product getCurrentProduct() {
		if (m_products.size() == 0) {
			return null;
		}
		return m_products.get(m_products.size() - 1);
	}
	
	public String getAliasValue(String alias) {
		return m_aliasObj.getAliasVal(alias);
	}
}
