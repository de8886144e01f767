/*
 * Holds a style name that Node attaches to an Edge and also records under the edge id.
 */
package com.belvalin.flex.flowChart;

import java.io.Serializable;

public class LineStyle implements Serializable{

	private static final long serialVersionUID = 3588177752329111235L;
	
	public LineStyle(String styleName) {
		super();
		this.styleName = styleName;
	}
	private String styleName;
	public String getStyleName() {
		return styleName;
	}
}
