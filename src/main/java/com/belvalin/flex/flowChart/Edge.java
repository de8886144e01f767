/*
 * Models a directed link from one Node to another, with an id joined from the two node ids and a
 * name joined from the two node names. Setting previous or next also sets the matching link on the
 * neighbour, so edges form a doubly linked chain.
 */
package com.belvalin.flex.flowChart;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class Edge implements Serializable {

	private static final long serialVersionUID = 3738694046387322742L;
	
	public static String defaultLineIdSplit="to";
	public static String defautlNameSplit=" -> ";
	
	
	/**
	 * Ids "a" and "b" give "atob"; Node looks edges up by this key, so changing the separator
	 * after edges exist makes later lookups miss them.
	 */
	public static String getLineId(Node from,Node to){
		if (from==null||to==null) {
			throw new RuntimeException("出发节点或到达节点不能为空");
		}
		return new StringBuffer(from.getNodeId())
				.append(defaultLineIdSplit)
				.append(to.getNodeId()).toString();
	}
	
	/**
	 * @param from 出发节点
	 * @param to 到达节点
	 */
	public Edge(Node from, Node to) {
		super();
		this.from = from;
		this.to = to;
		this.id = getLineId(from,to);
		// Null names become empty, so "Start" and null give "Start -> ".
		this.name = new StringBuffer(StringUtils.trimToEmpty(from.getNodeName()))
				.append(defautlNameSplit)
				.append(StringUtils.trimToEmpty(to.getNodeName())).toString();
	}

	private String id;

	private String name;

	private Node from;

	private Node to;

	private Edge previous;
	private Edge next;

	private int level=-1;

	private int dist=1;


	private LineStyle lineStyle;




	public int getDist() {
		return dist;
	}

	public Node getFrom() {
		return from;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public String getName() {
		return name;
	}
	public Edge getNext() {
		return next;
	}

	public Edge getPrevious() {
		return previous;
	}

	public Node getTo() {
		return to;
	}

	public Edge setDist(int dist) {
		this.dist = dist;
		return this;
	}

	public Edge setLevel(int level) {
		this.level = level;
		return this;
	}

	public Edge setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
		return this;
	}

	public Edge setName(String name) {
		this.name = name;
		return this;
	}

	public Edge setNext(Edge next) {
		this.next = next;
		// The field is set first, so the neighbour's reverse call finds this edge already linked
		// and stops instead of recursing.
		if (next!=null&&!this.equals(next.getPrevious())) {
			next.setPrevious(this);
		}
		return this;
	}

	public Edge setPrevious(Edge previous) {
		this.previous = previous;
		if (previous!=null&&!this.equals(previous.getNext())) {
			previous.setNext(this);
		}
		return this;
	}

}
