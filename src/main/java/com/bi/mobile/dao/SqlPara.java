/*
 * Collects an SQL string and its positional parameters through chained setters and returns them as
 * an array for execution.
 */
package com.bi.mobile.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SqlPara {

	String sql;
	List<Object> paraList;
	
	public SqlPara() {
	}
	
	public SqlPara setSql(String sql) {
		this.sql = sql;
		return this;
	}
	
	/**
	 * A List<String> argument resolves to this overload, not the List<Object> one, and is added as
	 * one single parameter.
	 */
	public SqlPara addPara(Object para) {
		if (paraList == null) {
			paraList = new ArrayList<Object>();
		}
		paraList.add(para);
		return this;
	}
	
	public SqlPara addPara(Object[] paras) {
		if (paras != null && paras.length > 0) {
			addPara(Arrays.asList(paras));
		}
		return this;
	}
	
	public SqlPara addPara(List<Object> paraList) {
		if (this.paraList == null) {
			this.paraList = new ArrayList<Object>();
		}
		if (paraList != null && paraList.size() > 0) {
			for (Object p : paraList)
				this.paraList.add(p);
		}
		return this;
	}
	
	public SqlPara setParaList(List<Object> paraList) {
		// Stores the given list itself, so later addPara calls add to the caller's list.
		this.paraList = paraList;
		return this;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getPara() {
		// With no parameters the shared empty array is returned; otherwise a new array copied from
		// the list.
		return paraList == null || paraList.size() == 0 ? DbPro.NULL_PARA_ARRAY : paraList.toArray(new Object[paraList.size()]);
	}
	
	public List<Object> getParaList() {
		return paraList;
	}
	
	public SqlPara clear() {
		sql = null;
		if (paraList != null) {
			paraList.clear();
		}
		return this;
	}
	
	@Override
	public String toString() {
		return "Sql: " + sql + "\nPara: " + paraList;
	}
}
