package com.bi.mobile.dao.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds named column values with chainable setters; the map is created on first use, so every
 * accessor works on a non-null HashMap.
 */
public class Record {
	/**
	 * Default use HashMap
	 */
	private Map<String, Object> columns;

	/**
	 * Return attribute Map.
	 */
	public Map<String, Object> getColumns() {
		if (columns == null) {
			columns = new HashMap<String, Object>();
		}
		return columns;
	}

	/**
	 * Set attribute Map.
	 */
	public Record setColumns(Map<String, Object> columns) {
		// Merges into the current columns rather than replacing them, so keys absent from the
		// argument keep their values.
		getColumns().putAll(columns);
		return this;
	}

	/**
	 * Set attribute Map.
	 */
	public Record setColumns(Record record) {
		getColumns().putAll(record.getColumns());
		return this;
	}

	/**
	 * Remove all attributes.
	 */
	public Record clear() {
		getColumns().clear();
		return this;
	}

	/**
	 * Remove attribute of this Record.
	 */
	public Record remove(String column) {
		getColumns().remove(column);
		return this;
	}

	/**
	 * Set attribute value of this Record.
	 */
	public Record set(String column, Object value) {
		getColumns().put(column, value);
		return this;
	}

	/**
	 * Get attribute of any type.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String column) {
		// The cast is unchecked, so a wrong type only fails when the caller assigns the result.
		return (T)getColumns().get(column);
	}

	/**
	 * Get attribute of any type.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String column, Object defaultValue) {
		Object result = getColumns().get(column);
		// The default is returned both for a missing key and for a key stored with a null value.
		return (T)(result != null ? result : defaultValue);
	}

	/**
	 * Get attribute of type String.
	 */
	public String getStr(String column) {
		Object s = getColumns().get(column);
		return s != null ? s.toString() : null;
	}


	@Override
	public String toString() {
		// Prints an empty record without creating the map.
		if (columns == null)
			return "{}";

		StringBuilder sb = new StringBuilder();
		sb.append('{');
		boolean first = true;
		for (Map.Entry<String, Object> entry : getColumns().entrySet())
		{
			if (first) {first = false;}
			else {sb.append(", ");}

			Object value = entry.getValue();
			if (value != null) {value = value.toString();}

			sb.append(entry.getKey()).append(':').append(value);
		}
		sb.append('}');
		return sb.toString();
	}
}
