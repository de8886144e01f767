/*
 * Represents a flowchart node built through InnerBuilder, with display data, an execution time and
 * a random UUID id. addChild and addParent call each other, so linking either side records both
 * directions, as ordered id lists and id-to-node maps. Only the parent creates an Edge, stored
 * under Edge.getLineId and threaded into a ring from firstEdge. Line styles and tip texts are kept
 * per outgoing edge id, only for edges this node owns.
 */
package com.belvalin.flex.flowChart;

import com.belvalin.json.JSONHelper;
import com.belvalin.lang.Builder;
import com.belvalin.util.ListedHashSet;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class Node implements Serializable{

	private static final long serialVersionUID = 7175151803753926105L;


	public static class InnerBuilder implements Builder<Node> {
		private String category;
		private String content;
		private String nodeName;
		private Date exeTime;
		private String styleName;
		private String dataTipContent;
		
		public InnerBuilder(Date exeTime, String category, String nodeName,
				String content) {
			super();
			// A null time falls back to the current moment; the Node constructor repeats this
			// check because setExeTime here accepts null.
			this.exeTime = (exeTime==null?new Date():exeTime);
			this.category = category;
			this.nodeName = nodeName;
			this.content = content;
		}
		
		@Override
		public Node build(){
			return new Node(this);
		}
		public InnerBuilder setCategory(String category) {
			this.category = category;
			return this;
		}
		public InnerBuilder setContent(String content) {
			this.content = content;
			return this;
		}
		
		public InnerBuilder setDataTipContent(String dataTipContent) {
			this.dataTipContent = dataTipContent;
			return this;
		}
		public InnerBuilder setExeTime(Date exeTime) {
			this.exeTime = exeTime;
			return this;
		}
		public InnerBuilder setNodeName(String nodeName) {
			this.nodeName = nodeName;
			return this;
		}
		public InnerBuilder setStyleName(String styleName) {
			this.styleName = styleName;
			return this;
		}

	}
	
	private Node(InnerBuilder builder) {
		exeTime = (builder.exeTime == null ? new Date() : builder.exeTime);
		category = builder.category;
		nodeName = builder.nodeName;
		content = builder.content;
		styleName = builder.styleName;
		dataTipContent = builder.dataTipContent;
	}

	/**
	 * Nodes that are null or have a blank id, and ids already listed as children, are ignored, so
	 * repeated calls add one edge.
	 */
	public Node addChild(Node node) {
		if (node == null
				|| StringUtils.trimToEmpty(node.nodeId).isEmpty()) {
			return this;
		}
		if (children == null) {
			children = new ListedHashSet<String>();
		}
		if (childrenNodes == null) {
			childrenNodes = new HashMap<String, Node>();
		}
		if (children.contains(node.nodeId)) {
			return this;
		}
		// The id is recorded before node.addParent is called, so its call back into addChild finds
		// the id and returns, ending the mutual recursion.
		children.add(node.nodeId);
		childrenNodes.put(node.nodeId, node);

		Edge e = new Edge(this, node);
		edges.put(e.getId(), e);

		// The first edge has null links; from the second on, the new edge goes in before firstEdge
		// at the ring's tail. With e1 and e2, each points to the other both ways; adding e3 links
		// e2 to e3 and e3 back to e1.
		if (firstEdge == null) {
			firstEdge = e;
		} else {
			if (firstEdge.getNext() == null) {
				firstEdge.setNext(e);
				firstEdge.setPrevious(e);
			} else {
				firstEdge.getPrevious().setNext(e);
				firstEdge.setPrevious(e);
			}
		}

		// 当前节点加入为传入节点的父节点
		node.addParent(this);
		return this;
	}

	/**
	 * Only edges from this node to toNode, that is to a child, are styled; a blank style is
	 * ignored and a null toNode makes getLineId throw.
	 */
	public Node addLineStyle(Node toNode, String styleName) {
		if (StringUtils.trimToEmpty(styleName).isEmpty()) {
			return this;
		}
		String edgeId = Edge.getLineId(this, toNode);
		if (edges.containsKey(edgeId)) {
			LineStyle l = new LineStyle(styleName);
			edges.get(edgeId).setLineStyle(l);
			lineStyles.put(edgeId, l.getStyleName());
		}
		return this;
	}

	public Node addLineTipContent(Node toNode, String tipContent) {
		tipContent = StringUtils.trimToEmpty(tipContent);
		if (tipContent.isEmpty()) {
			return this;
		}
		String edgeId = Edge.getLineId(this, toNode);
		if (edges.containsKey(edgeId)) {
			lineTipContents.put(edgeId, tipContent);
		}
		return this;
	}

	public Node addParent(Node node) {
		if (node == null
				|| StringUtils.trimToEmpty(node.nodeId).isEmpty()) {
			return this;
		}
		if (parents == null) {
			parents = new ListedHashSet<String>();
		}
		if (parentNodes == null) {
			parentNodes = new HashMap<String, Node>();
		}
		if (parents.contains(node.nodeId)) {
			return this;
		}
		// The parent id is stored before calling node.addChild, whose own addParent call then
		// returns at the contains check.
		parents.add(node.nodeId);
		parentNodes.put(node.nodeId, node);

		node.addChild(this);
		return this;
	}

	public String getCategory() {
		return category;
	}

	public Node getChildNode(String nodeId) {
		return childrenNodes == null ? null : childrenNodes.get(nodeId);
	}

	public List<String> getChildren() {
		return children == null ? new ArrayList<String>() : children;
	}

	public String getContent() {
		return content;
	}

	public String getDataTipContent() {
		return dataTipContent;
	}

	public Map<String, Edge> getEdges() {
		return edges == null ? new HashMap<String, Edge>() : edges;
	}

	public Date getExeTime() {
		return exeTime;
	}

	public String getExeTimeStr() {
		return sdf.format(exeTime);
	}

	public Edge getFirstEdge() {
		return firstEdge;
	}

	protected Map<String, String> getLineStyles() {
		return lineStyles == null ? new HashMap<String, String>() : lineStyles;
	}

	public Map<String, String> getLineTipContents() {
		return lineTipContents == null ? new HashMap<String, String>()
				: lineTipContents;
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public Node getParentNode(String nodeId) {
		return parentNodes == null ? null : parentNodes.get(nodeId);
	}

	public List<String> getParents() {
		return parents == null ? new ArrayList<String>() : parents;
	}

	public String getStyleName() {
		return styleName;
	}

	/**
	 * Clears the style on the Edge and in lineStyles when the edge exists; a null toNode makes
	 * getLineId throw.
	 */
	public Node removeLineStyle(Node toNode, String styleName) {
		String edgeId = Edge.getLineId(this, toNode);
		if (edges.containsKey(edgeId)) {
			edges.get(edgeId).setLineStyle(null);
			lineStyles.remove(edgeId);
		}
		return this;
	}

	public Node removeLineTipContent(Node toNode, String tipContent) {
		String edgeId = Edge.getLineId(this, toNode);
		if (edges.containsKey(edgeId)) {
			lineTipContents.remove(edgeId);
		}
		return this;
	}

	public Node setCategory(String category) {
		this.category = category;
		return this;
	}

	public Node setContent(String content) {
		this.content = content;
		return this;
	}

	public Node setDataTipContent(String dataTipContent) {
		this.dataTipContent = dataTipContent;
		return this;
	}

	/**
	 * Null is ignored, so exeTime stays non-null after construction.
	 */
	public Node setExeTime(Date exeTime) {
		if (exeTime != null) {
			this.exeTime = exeTime;
		}
		return this;
	}

	/**
	 * Parent and child lists, maps and edge keys hold the id current at linking, so changing it
	 * afterwards leaves them with the old id.
	 */
	protected Node setNodeId(String nodeId) {
		this.nodeId = nodeId;
		return this;
	}

	public Node setNodeName(String nodeName) {
		this.nodeName = nodeName;
		return this;
	}

	/**
	 * Replaces only the id list; parentNodes is left as it was.
	 */
	public Node setParents(List<String> parents) {
		this.parents = parents;
		return this;
	}

	public Node setStyleName(String styleName) {
		this.styleName = styleName;
		return this;
	}

	@Override
	public String toString() {
		// Fields holding other nodes and edges, which link back to this node, are excluded;
		// exeTime and children are paired with method names for JSONHelper.
		Map<String, String> special = new HashMap<String, String>();
		special.put("exeTime", "getExeTimeStr");
		special.put("children", "toJSONArray");
		return JSONHelper.toJSONString(
				this,
				new String[] { "edges", "sdf", "firstEdge", "parents",
						"parentNodes", "childrenNodes", "serialVersionUID" },
				special);
	}
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private String category;

	private String content;

	private Map<String, Edge> edges = new HashMap<String, Edge>();

	private Date exeTime;

	private Edge firstEdge;

	/**
	 * children keeps ids in insertion order while childrenNodes maps each id to its node; both
	 * stay null until the first child is added.
	 */
	private List<String> children;
	private Map<String, Node> childrenNodes;

	private Map<String, String> lineStyles = new HashMap<String, String>();

	private Map<String, String> lineTipContents = new HashMap<String, String>();

	private String nodeName;

	private String nodeId = UUID.randomUUID().toString();

	private List<String> parents;

	private Map<String, Node> parentNodes;

	private String styleName;

	private String dataTipContent;

}
