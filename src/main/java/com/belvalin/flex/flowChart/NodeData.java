/*
 * Keeps a directed, weighted flow graph of Node objects and caches the path and cycle results
 * computed from it. Nodes come in through addNode, which merges each node's edges into edgeMap and
 * can pull in linked parents and children; adding a new node or removing one raises the update
 * flag. Each getter for distances, paths or circles first calls update, which reruns floyd and
 * then findCircle, so results are rebuilt lazily and only after a change. BFS and DFS walk each
 * node's edge chain, and serializeByDist combines those walks with the cached distances to reorder
 * nodes by level and stamp execution times.
 */
package com.belvalin.flex.flowChart;

import com.belvalin.util.CloneHelper;
import com.belvalin.util.ListedHashSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 节点数据集
 *
 */
public class NodeData {

	public static final SerializeByDistStep SERIALIZE_BY_DIST_STEP = SerializeByDistStep.DAY_OF_YEAR;
	/**
	 * Static, so setSerializeByDistStep changes the calendar field that serializeByDist uses for
	 * every NodeData instance, not just one.
	 */
	private static SerializeByDistStep serializeByDistStep = SERIALIZE_BY_DIST_STEP;
	/**
	 * Amount added to the calendar per level in serializeByDist, shared by all instances; with a
	 * step of 2, successive levels are two units of the step kind apart.
	 */
	private static int step = 1;

	public static SerializeByDistStep getSerializeByDistStep() {
		return serializeByDistStep;
	}

	public static int getStep() {
		return step;
	}

	public static void setSerializeByDistStep(SerializeByDistStep serializeByDistStep) {
		NodeData.serializeByDistStep = serializeByDistStep;
	}

	public static void setStep(int step) {
		NodeData.step = step;
	}

	/**
	 * 分类列表，可在图形中显示不同的分类节点，分类列表可由自己手动设置也可以在初始化time_flex的过程中自动由参数创建
	 */
	private List<String> categoryList = new ListedHashSet<String>();
	/**
	 * 经过的环（有向图）的长度,key:firstNodeId-lastNodeId,取值：环的整数长度
	 */
	private Map<String, Integer> circleDist = new ConcurrentHashMap<String, Integer>();
	/**
	 * 经过的环（有向图）的最小路径,key:firstNodeId-lastNodeId ,取值：最小路径的边(有序)
	 */
	private Map<String, List<Edge>> circlePath = new ConcurrentHashMap<String, List<Edge>>();
	/**
	 * 经过的环（有向图）的最小路径(node集合),key:firstNodeId-lastNodeId ,取值：最小路径的节点list（有序）
	 */
	private Map<String, List<Node>> circlePathNodes = new ConcurrentHashMap<String, List<Node>>();
	/**
	 * 边数据集(无序, 已与nodeMap中的对应),key:NodeIds,取值：表示边的edge
	 */
	private Map<String, Edge> edgeMap = new HashMap<String, Edge>();
	/**
	 * 最长的环（有向图）的nodeList集合
	 */
	private List<List<Node>> maxCircles;
	/**
	 * 无环（有向图）的点点最大路径,key:NodeIds,value:长度
	 */
	private Map<String, Integer> maxDist = new ConcurrentHashMap<String, Integer>();
	/**
	 * 无环（有向图）的点点最大路径,key:NodeIds,value:路径,无序（已经包含最大距离路径中间点的路径，即：如果从1到3的最长的经过2点，即：1-2-3）
	 */
	private Map<String, List<Edge>> maxPath = new ConcurrentHashMap<String, List<Edge>>();
	/**
	 * 无环（有向图）的点点最大路径,key:NodeIds,value:路径,无序（已经包含最大距离路径中间点的路径，即：如果从A到C的最长的经过B点，<br/>
	 * 即：A-B-C，同时将B-C路径记录在B路径的list中）
	 */
	private Map<String, List<Node>> maxPathNodes = new ConcurrentHashMap<String, List<Node>>();
	/**
	 * 最短的环（有向图）的nodeList集合
	 */
	private List<List<Node>> minCircles;
	/**
	 * 无环（有向图）的点点最小路径,key:NodeIds,value:长度
	 */
	private Map<String, Integer> minDist = new ConcurrentHashMap<String, Integer>();
	/**
	 * 无环（有向图）的点点最小路径,key:NodeIds,value:路径,无序（已经包含最小距离路径中间点的路径，即：如果从1到3的最短的经过2点，即：1-2-3）
	 */
	private Map<String, List<Edge>> minPath = new ConcurrentHashMap<String, List<Edge>>();
	/**
	 * 无环（有向图）的点点最小路径,key:NodeIds,value:路径,无序（已经包含最小距离路径中间点的路径，即：如果从A到C的最短的经过B点，<br/>
	 * 即：A-B-C，同时将B-C路径记录在B路径的list中）
	 */
	private Map<String, List<Node>> minPathNodes = new ConcurrentHashMap<String, List<Node>>();
	/**
	 * 节点数据集(有序),取值：表示节点的node
	 */
	private List<Node> nodeList = new ListedHashSet<Node>();
	/**
	 * 节点数据集(无序,key:nodeId),key:NodeId,取值：表示节点的node
	 */
	private Map<String, Node> nodeMap = new HashMap<String, Node>();
	/**
	 * 节点变动后是否需要重新计算dist、path及环数据
	 */
	private boolean update = false;

	/**
	 * 添加节点分类
	 */
	public NodeData addCategory(Collection<String> categories) {
		if (categories == null)
			return this;
		return addCategory(categories.toArray(new String[] {}));
	}

	/**
	 * 添加节点分类
	 */
	public NodeData addCategory(String... categories) {
		if (categories == null)
			return this;
		for (String str : categories) {
			categoryList.add(str);
		}
		return this;
	}

	/**
	 * 添加节点（节点的关联线同步自动添加）
	 *
	 * @param node
	 * @return
	 */
	public NodeData addNode(Node node) {
		// Delegates with autoAddRelate true, so everything reachable through parent and child
		// links is pulled in.
		return addNode(node, true);
	}

	/**
	 * 添加节点（节点的关联线可选择是否自动添加）
	 *
	 * @param node
	 *            节点数据，关联连接关系最好初始化赋值（可连续严重赋值）
	 * @param autoAddRelate
	 *            是否自动添加关联node节点（包括所有上游，下游关联node的线）的线，如果开启该设置，node参数中包含的所有关联的点都会被添加
	 * @return
	 */
	public NodeData addNode(Node node, boolean autoAddRelate) {
		if (node == null)
			return this;
		// The node is stored before any related node is visited, so the recursion below stops at
		// nodes already present and ends even on cyclic graphs.
		if (!nodeList.contains(node)) {
			nodeList.add(node);
			// Edges come only from the node's own edge map; a node without one adds nothing to
			// edgeMap.
			if (node.getEdges() != null)
				edgeMap.putAll(node.getEdges());
			nodeMap.put(node.getNodeId(), node);
			// 节点新加入后更新map
			update = true;
		}
		// Relations are walked even when the node was already present, so a repeated call also
		// picks up links added to the node since.
		if (autoAddRelate) {
			for (String parentNodeId : node.getParents()) {
				// Parent ids are resolved to Node objects by the node itself, and each one not yet
				// listed is added recursively with the same flag.
				Node parentNode = node.getParentNode(parentNodeId);
				if (!nodeList.contains(parentNode))
					addNode(parentNode, autoAddRelate);
			}
			for (String childNodeId : node.getChildren()) {
				Node childNode = node.getChildNode(childNodeId);
				if (!nodeList.contains(childNode))
					addNode(childNode, autoAddRelate);
			}
			return this;
		} else
			return this;
	}

	/**
	 * 按list顺序添加节点（注意，各节点的关联线同步自动添加）
	 *
	 * @param nodes
	 * @return
	 */
	public NodeData addNodes(List<Node> nodes) {
		// Nodes go through addNode with relation walking on, in list order; null elements are
		// ignored by addNode.
		if (nodes != null) {
			for (Node node : nodes) {
				addNode(node);
			}
			return this;
		} else
			return this;
	}

	/**
	 * 广度优先检索
	 *
	 * @param list
	 * @param n
	 * @param visited
	 * @return
	 */
	protected List<Node> BFS(List<Node> list, Node n, Map<String, Integer> visited) {
		// Appends to the given list, or to a new one when it is null, so listed can gather several
		// traversals into one result.
		if (list == null)
			list = new ListedHashSet<Node>();
		// The start node is marked and listed before the loop, even when it had no entry in
		// visited.
		visited.put(n.getNodeId(), 1);
		list.add(n);
		Queue<Node> q = new LinkedList<Node>();
		q.add(n);
		while (!q.isEmpty()) {
			n = q.poll();
			// Edges are followed from getFirstEdge through getNext; the walk ends on null or when
			// the chain returns to the first edge, which handles both open and circular chains.
			Edge p = n.getFirstEdge();
			while (p != null) {
				// listed seeds visited with 0 from nodeList; a node outside it, e.g. one removed, has
				// no entry and is not visited.
				if (Integer.valueOf(0).equals(visited.get(p.getTo().getNodeId()))) {
					list.add(p.getTo());
					visited.put(p.getTo().getNodeId(), 1);
					q.add(p.getTo());
				}
				p = p.getNext();
				if (p == n.getFirstEdge())
					p = null;
			}
		}
		return list;
	}

	/**
	 * 深度优先检索
	 *
	 * @param list
	 * @param n
	 * @param visited
	 * @return
	 */
	protected List<Node> DFS(ListedHashSet<Node> list, Node n, Map<String, Integer> visited) {
		// Recursive pre-order walk: a node is appended before its unvisited targets, which are
		// entered in edge-chain order, so recursion depth grows with the longest unvisited chain.
		if (list == null)
			list = new ListedHashSet<Node>();
		visited.put(n.getNodeId(), 1);
		list.add(n);
		Edge edge = n.getFirstEdge();
		while (edge != null) {
			if (Integer.valueOf(0).equals(visited.get(edge.getTo().getNodeId()))) {
				DFS(list, edge.getTo(), visited);
			}
			edge = edge.getNext();
			// Same end test as in BFS: null, or back at the first edge.
			if (edge == n.getFirstEdge())
				edge = null;
		}
		return list;
	}

	/**
	 * 查找所有有向图中的环路 筛选条件：经过了边0->1，2->1 </br>
	 * 仅把上述两条线均不在矩阵上的点当做顶点，才能使走到这个点的路径均为经过0->1,2->1这两条线的路径</br>
	 * e.g.:</br>
	 * </br>
	 * 路径：4-0-1-2，则0，1，2为同点</br>
	 * 路径：4-0-1，则0，1为同点</br>
	 * 路径：4-2-1，则2，1为同点</br>
	 * 注：经过1所有的路径必定经过了0->1或者是2->1这两条线</br>
	 */
	protected void findCircle() {
		// Reads minPath, minDist, minPathNodes and maxDist, so floyd must have run first; update
		// calls the two in that order.
		ListedHashSet<Node> list = (ListedHashSet<Node>) CloneHelper.deepClone(nodeList);
		// Both cycle maps are rebuilt from scratch on each run.
		circlePath.clear();
		circlePathNodes.clear();
		for (int i = 0; i < list.size(); i++) {
			Node f = list.get(i);
			for (int j = 0; j < list.size(); j++) {
				Node t = list.get(j);
				if (t.getChildren() != null) {
					if (t.getChildren().contains(f.getNodeId())) {
						// t->f 存在边且 f 可到达 t，则构成环
						String edgeId = Edge.getLineId(f, t);
						// A non-empty shortest path f→t plus the edge t→f closes a cycle; each
						// edge of a cycle gives its own key, e.g. A→B→C→A is stored under the keys
						// for (A,C), (B,A) and (C,B).
						List<Edge> edgeList = minPath.get(edgeId);
						if (edgeList != null && edgeList.size() > 0) {
							edgeList = new ListedHashSet<Edge>(edgeList);
							circlePath.put(edgeId, edgeList);
							// This is the same list object that minPathNodes holds for f→t.
							circlePathNodes.put(edgeId, minPathNodes.get(edgeId));
							Edge lastEdge = edgeMap.get(Edge.getLineId(t, f));
							// Only the copy in circlePath gets the closing edge t→f; minPath keeps
							// the path f→t.
							edgeList.add(lastEdge);
							int lastDist = lastEdge.getDist();
							// Worked example: a shortest A→C of length 5 plus a closing edge C→A
							// of length 2 gives circleDist 7.
							int circleSize = minDist.get(edgeId) + lastDist;
							circleDist.put(edgeId, circleSize);
							// 计算有向图非环线的【最大路径】是从相对较大的点计算起，所以到了这一步骤“环”也变成了从相对较大的点计算的【最大路径】，如果此路径是【最长的】，则表示“环”
							String ffEdgeId = Edge.getLineId(f, f);
							// floyd seeds every self key with 0, so the first cycle found through
							// f raises this entry and later ones replace it only when longer;
							// maxPath for f-f then holds that closed edge list.
							if (maxDist.get(ffEdgeId) < circleSize) {
								maxDist.put(ffEdgeId, circleSize);
								maxPath.put(ffEdgeId, edgeList);
							}
						}
					}
				}
			}
		}
		findMaxMinCircles(true);
		findMaxMinCircles(false);
	}

	/**
	 * 找出所有最大环，最小环
	 */
	protected void findMaxMinCircles(boolean isMin) {
		// Circles are ranked by node count, not by circleDist, and ties with the current extreme
		// are kept: counts 3, 5, 5 and 2 give both 5-node circles as maxCircles and the 2-node one
		// as minCircles, in the map's iteration order.
		List<String> maxCircleKeys = new ListedHashSet<String>();
		List<String> minCircleKeys = new ListedHashSet<String>();
		int maxSize = 0;
		int minSize = Integer.MAX_VALUE;
		for (String key : circlePathNodes.keySet()) {
			List<Node> circleNodeList = circlePathNodes.get(key);
			if (circleNodeList != null) {
				if (circleNodeList.size() > maxSize) {
					maxSize = circleNodeList.size();
					maxCircleKeys.clear();
					maxCircleKeys.add(key);
				}
				if (circleNodeList.size() < minSize) {
					minSize = circleNodeList.size();
					minCircleKeys.clear();
					minCircleKeys.add(key);
				}
				// 长短环都可能存在在一个list中，所以不能使用else关联
				if (circleNodeList.size() == maxSize) {
					maxCircleKeys.add(key);
				}
				if (circleNodeList.size() == minSize) {
					minCircleKeys.add(key);
				}
			}
		}
		List<List<Node>> maxCircleNodes = new ListedHashSet<List<Node>>();
		for (String circleKey : maxCircleKeys) {
			maxCircleNodes.add(circlePathNodes.get(circleKey));
		}
		// An empty circlePathNodes leaves both results as empty lists.
		maxCircles = maxCircleNodes;

		List<List<Node>> minCircleNodes = new ListedHashSet<List<Node>>();
		for (String circleKey : minCircleKeys) {
			minCircleNodes.add(circlePathNodes.get(circleKey));
		}
		minCircles = minCircleNodes;
	}

	/**
	 * 弗洛伊德算法，算出各点间的最大最小经过路线
	 */
	protected void floyd() {
		/**
		 * 最短路径思想（矩阵表示）：dist[i][j]更新 = 较小 （dist[i][j]，dist[i][k] + dist[k][j]）
		 * 若dist[i][j]为图有效经过节点的路径，则可保证后面能继续推算。</br>
		 * 本方式采用边为顶点，各边以前驱为新的边点关联。否则：在判断是否经过中间点n的是否比直接过渡慢时，无法描画出0-1,2-1因对应另外一个点1是同一个点的问题
		 */
		ListedHashSet<Node> copyNodeList = (ListedHashSet<Node>) CloneHelper.deepClone(nodeList);
		int nodeCount = copyNodeList.size();
		minDist.clear();
		minPath.clear();
		maxDist.clear();
		maxPath.clear();
		// 0.成始终，先将可以直接到达的记录到对应的dist，path中
		for (int i = 0; i < nodeCount; i++) {
			Node n1 = copyNodeList.get(i);
			for (int j = 0; j < nodeCount; j++) {
				Node n2 = copyNodeList.get(j);
				String edgeId = Edge.getLineId(n1, n2);
				// Self pairs get distance 0 but no path; with k equal to i or j the test compares
				// x+0 with x, which never holds strictly, so these missing paths are never
				// concatenated below.
				if (i == j) {
					minDist.put(edgeId, 0);
					maxDist.put(edgeId, 0);
				} else if (edgeMap.containsKey(edgeId)) {
					minDist.put(edgeId, edgeMap.get(edgeId).getDist());
					maxDist.put(edgeId, edgeMap.get(edgeId).getDist());
					List<Edge> edgeList = new ListedHashSet<Edge>();
					edgeList.add(edgeMap.get(edgeId));
					minPath.put(edgeId, edgeList);
					// For a direct edge, minPath and maxPath share one list object, and so do the
					// two node-path maps; later updates store new lists instead of changing these.
					maxPath.put(edgeId, edgeList);
					List<Node> nodeList = new ListedHashSet<Node>();
					nodeList.add(n1);
					nodeList.add(n2);
					maxPathNodes.put(edgeId, nodeList);
					minPathNodes.put(edgeId, nodeList);
				}
			}
		}
		// 1.弗洛伊德最短路径算法
		for (int k = 0; k < nodeCount; k++) {
			Node nk = copyNodeList.get(k);
			for (int i = 0; i < nodeCount; i++) {
				Node ni = copyNodeList.get(i);
				String ik = Edge.getLineId(ni, nk);
				for (int j = 0; j < nodeCount; j++) {
					Node nj = copyNodeList.get(j);
					String kj = Edge.getLineId(nk, nj);
					String ij = Edge.getLineId(ni, nj);
					Integer minDistIK = minDist.get(ik);
					Integer minDistKJ = minDist.get(kj);
					Integer minDistIJ = minDist.get(ij);
					Integer maxDistIK = maxDist.get(ik);
					Integer maxDistKJ = maxDist.get(kj);
					Integer maxDistIJ = maxDist.get(ij);
					// A missing ij counts as infinite; e.g. with A→B 2, B→C 3 and a direct A→C 4,
					// at k = B the sum 5 is not below 4, so minDist for A-C stays 4.
					if (minDistIK != null && minDistKJ != null
							&& (minDistIJ == null || (minDistIK + minDistKJ < minDistIJ))) {
						// 最短路径思想： dist[i][j]更新 =
						// 较小 （dist[i][j]，dist[i][k] + dist[k][j]）
						// 如果经过下标为k顶点路径比原两点间路径更短，则更新dist[i][j]和path[i][j]
						List<Edge> IKPath = minPath.get(ik);
						List<Edge> KJPath = minPath.get(kj);

						// The combined path is a fresh copy of the i→k path with k→j appended, so
						// entries stored earlier are not changed in place.
						List<Edge> IJPath = new ListedHashSet<Edge>(IKPath);
						IJPath.addAll(KJPath);
						List<Node> IKPathNodes = minPathNodes.get(ik);
						List<Node> KJPathNodes = minPathNodes.get(kj);
						if (KJPathNodes == null)
							System.err.println();
						List<Node> IJPathNodes = new ListedHashSet<Node>(IKPathNodes);
						IJPathNodes.addAll(KJPathNodes);

						minDist.put(ij, minDistIK + minDistKJ);
						minPath.put(ij, IJPath);
						minPathNodes.put(ij, IJPathNodes);
					}
					// Mirror of the shortest update with the comparison reversed; in the same
					// example 5 exceeds 4, so maxDist for A-C becomes 5 via A-B-C.
					if (maxDistIK != null && maxDistKJ != null
							&& (maxDistIJ == null || (maxDistIK + maxDistKJ > maxDistIJ))) {
						List<Edge> IKPath = maxPath.get(ik);
						List<Edge> KJPath = maxPath.get(kj);
						List<Node> IKPathNodes = maxPathNodes.get(ik);
						List<Node> KJPathNodes = maxPathNodes.get(kj);
						// 判断邻接矩阵更新的target点是否已经包含在path中，如果是则不更新每个路径的最大值（原地打转，但其他路径还是要计算）
						if (!IKPathNodes.contains(nj)) {
							List<Edge> IJPath = new ListedHashSet<Edge>(IKPath);
							IJPath.addAll(KJPath);
							List<Node> IJPathNodes = new ListedHashSet<Node>(IKPathNodes);
							IJPathNodes.addAll(KJPathNodes);

							maxDist.put(ij, maxDistIK + maxDistKJ);
							maxPath.put(ij, IJPath);
							maxPathNodes.put(ij, IJPathNodes);
						}
					}
				}
			}
		}
	}

	/**
	 * 以广度优先获取所有节点
	 *
	 * @return 可能从多个节点开始
	 */
	public List<Node> getBFSList() {
		return listed(false, null);
	}

	/**
	 * 从指定节点开始以广度优先获取所有节点
	 *
	 * @param n
	 * @return 可能从多个节点开始
	 */
	public List<Node> getBFSList(Node n) {
		// Throws a RuntimeException when n is null or not in nodeList; otherwise only nodes
		// reachable from n are returned.
		notExistNode(n);
		return listed(false, n);
	}

	/**
	 * 获取分类
	 */
	public List<String> getCategoryList() {
		return CloneHelper.deepClone(categoryList);
	}

	public Map<String, List<Node>> getCircleNodes() {
		update();
		return circlePathNodes == null ? new HashMap<String, List<Node>>() : CloneHelper.deepClone(circlePathNodes);
	}

	public Map<String, List<Edge>> getCirclePath() {
		update();
		return circlePath == null ? new HashMap<String, List<Edge>>() : CloneHelper.deepClone(circlePath);
	}

	/**
	 * 获取datalist
	 */
	public List<Node> getDataList() {
		return CloneHelper.deepClone(nodeList);
	}

	/**
	 * 以深度优先获取所有节点
	 *
	 * @return 可能从多个节点开始
	 */
	public List<Node> getDFSList() {
		return listed(true, null);
	}

	/**
	 * 从指定节点开始以深度优先获取所有节点
	 *
	 * @param n
	 * @return
	 */
	public List<Node> getDFSList(Node n) {
		notExistNode(n);
		return listed(true, n);
	}

	/**
	 * 获取流程图的边数
	 */
	public int getEdgeCount() {
		// Counts the entries merged into edgeMap by addNode, not the edges found by walking the
		// nodes.
		return edgeMap.size();
	}

	/**
	 * 获取json格式的String，注意不是json本身，而需要单独拼接在json中
	 */
	public String getJsonString(List<Node> nodeList, List<String> categoryList) {
		// Builds an object with dataList and categoryList members; categoryList must be a
		// ListedHashSet or the cast throws ClassCastException, and the dataList text is whatever
		// the list's toString yields.
		StringBuffer sb = new StringBuffer("{");
		sb.append("\"dataList\":").append(nodeList.toString()).append(",");
		sb.append("\"categoryList\":").append(((ListedHashSet<String>) categoryList).toJSONString());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * 获取所有最大环（如果有多个最大环则list中会包含多个结果）
	 */
	public List<List<Node>> getMaxCircles() {
		// maxCircles is assigned only in findCircle, so it stays null until a first recomputation;
		// the stored list is returned without copying.
		update();
		return maxCircles;
	}

	/**
	 * 获取点到点的最大dist map
	 */
	public Map<String, Integer> getMaxDist() {
		update();
		return maxDist == null ? new HashMap<String, Integer>() : CloneHelper.deepClone(maxDist);
	}

	/**
	 * 获取点到点的最大dist，如果没有路线，则返回-1
	 */
	public int getMaxDist(Node from, Node to) {
		// Throws for a null endpoint and recomputes first if the graph changed; an absent key,
		// such as an unreachable pair, gives -1, and a self pair gives 0.
		notNullParam(from, to);
		update();
		Integer dist = maxDist.get(Edge.getLineId(from, to));
		return dist == null ? -1 : dist;
	}

	/**
	 * 获取最大环外的最大路径map(不包含环路经过的路径,如果从1到3的最长的经过2点，即：1-2-3，则这三个点的最大路径均为1-2-3，且只要是经过1或3点且不是为1经过2的环，则无最大路径)
	 */
	public Map<String, List<Edge>> getMaxPath() {
		update();
		return maxPath == null ? new HashMap<String, List<Edge>>() : CloneHelper.deepClone(maxPath);
	}

	/**
	 * 获取点到点的最大经过path，由边构成，如果没有路线，则返回空的list
	 */
	public List<Edge> getMaxPath(Node from, Node to) {
		// Unlike getMaxPath(), this returns the stored list itself; for from equal to to it yields
		// the longest of the cycles findCircle built through that node, or an empty list if there
		// are none.
		notNullParam(from, to);
		update();
		List<Edge> path = maxPath.get(Edge.getLineId(from, to));
		return path == null ? new ArrayList<Edge>() : path;
	}

	/**
	 * 获取点到点的最大经过边，如果没有路线，则返回空的list
	 */
	public List<Edge> getMaxPathEdges(Node from, Node to) {
		notNullParam(from, to);
		update();
		List<Edge> pathList = maxPath.get(Edge.getLineId(from, to));
		return pathList == null ? new ArrayList<Edge>() : pathList;
	}

	/**
	 * 获取所有最小环（如果有多个最小环则list中会包含多个结果）
	 */
	public List<List<Node>> getMinCircles() {
		update();
		return minCircles;
	}

	/**
	 * 获取点到点的最小dist map
	 */
	public Map<String, Integer> getMinDist() {
		update();
		return minDist == null ? new HashMap<String, Integer>() : CloneHelper.deepClone(minDist);
	}

	/**
	 * 获取点到点的最小dist，如果没有路线，则返回-1
	 */
	public int getMinDist(Node from, Node to) {
		notNullParam(from, to);
		update();
		Integer dist = minDist.get(Edge.getLineId(from, to));
		return dist == null ? -1 : dist;
	}

	/**
	 * 获取点到点的最小path
	 */
	public Map<String, List<Edge>> getMinPath() {
		update();
		return minPath == null ? new HashMap<String, List<Edge>>() : CloneHelper.deepClone(minPath);
	}

	/**
	 * 获取点到点的最小经过path，如果没有路线，则返回空的list
	 */
	public List<Edge> getMinPath(Node from, Node to) {
		// Returns the stored list itself, as getMaxPath(from, to) does.
		notNullParam(from, to);
		update();
		List<Edge> path = minPath.get(Edge.getLineId(from, to));
		return path == null ? new ArrayList<Edge>() : path;
	}

	/**
	 * 获取点到点的最小经过边，如果没有路线，则返回空的list
	 */
	public List<Edge> getMinPathEdges(Node from, Node to) {
		notNullParam(from, to);
		update();
		List<Edge> pathList = minPath.get(Edge.getLineId(from, to));
		return pathList == null ? new ArrayList<Edge>() : pathList;
	}

	/**
	 * 获取有向图的节点数量
	 */
	public int getNodeCount() {
		return nodeList.size();
	}

	/**
	 * 判断所给的定是否在环路中
	 */
	public boolean isInCircle(Node n) {
		update();
		if (n == null || circlePathNodes.isEmpty())
			return false;
		for (String circleKey : circlePathNodes.keySet()) {
			// The circles hold copies of the nodes, so they are matched by id.
			for (Node circleNode : circlePathNodes.get(circleKey)) {
				if (circleNode.getNodeId().equals(n.getNodeId()))
					return true;
			}
		}
		return false;
	}

	/**
	 * 排列list
	 *
	 * @param isDFS
	 * @param n
	 * @return
	 */
	private List<Node> listed(boolean isDFS, Node n) {
		// 0 marks an unvisited node of nodeList; BFS and DFS set it to 1 and only enter nodes
		// whose entry is exactly 0.
		Map<String, Integer> visited = new HashMap<String, Integer>();
		for (Node nd : nodeList) {
			visited.put(nd.getNodeId(), 0);
		}
		if (n != null && isDFS) {
			return DFS(null, n, visited);
		} else if (n != null && !isDFS) {
			return BFS(null, n, visited);
		}
		// Without a start node, the traversal goes on from each node still unvisited, in nodeList
		// order, into one list.
		ListedHashSet<Node> list = new ListedHashSet<Node>();
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = nodeList.get(i);
			// Every node in nodeList was seeded above, so this lookup always has a value to unbox.
			if (visited.get(node.getNodeId()) == 0) {
				if (isDFS)
					DFS(list, node, visited);
				else
					BFS(list, node, visited);
			}
		}
		return list;
	}

	/**
	 * 判断节点是否存在（是否在p中已经标注）
	 *
	 * @param n
	 */
	protected void notExistNode(Node n) {
		if (n == null) {
			throw new RuntimeException("节点不能为null");
		}
		// Membership is checked against nodeList, so a removed node is rejected even though
		// nodeMap still holds its id.
		if (!nodeList.contains(n)) {
			throw new RuntimeException("节点集中不存在此节点");
		}
	}

	/**
	 * 判断搜索参数是否为空，抛出对应的自定义异常
	 *
	 * @param from
	 * @param to
	 */
	private void notNullParam(Node from, Node to) {
		if (from == null || to == null) {
			throw new RuntimeException("出发节点或到达节点不能为空");
		}
	}

	/**
	 * 删除一个或多个节点分类
	 *
	 * @param categories
	 * @return
	 */
	public NodeData removeCategory(Collection<String> categories) {
		if (categories == null)
			return this;
		return removeCategory(categories.toArray(new String[] {}));
	}

	/**
	 * 删除一个或多个节点分类
	 *
	 * @param categories
	 * @return
	 */
	public NodeData removeCategory(String... categories) {
		if (categories == null)
			return this;
		for (String str : categories) {
			// Each argument removes one matching entry through List.remove(Object).
			categoryList.remove(str);
		}
		return this;
	}

	/**
	 * 删除节点（仅从节点集中删除，关联线不会被删除）
	 *
	 * @param node
	 * @return
	 */
	public NodeData removeNode(Node node) {
		// Only nodeList changes, and nodeMap keeps the id; the flag below is raised even when node
		// is null.
		if (node != null)
			nodeList.remove(node);
		// 此处没有对edgeMap进行删除
		update = true;
		return this;
	}

	/**
	 * 按前置节点最终距离大小排列nodeList，并按level设置各节点的exeTime
	 */
	public void serializeByDist(boolean isComputeNodeDate, boolean isUseMinDist) {
		// A level is 1 plus the distance from a starting node reached by DFS, and the smallest or
		// largest over all starts is kept depending on isUseMinDist; e.g. with A→B 2, B→C 3 and
		// A→C 4 under maximum distances, A gets 1, B gets 3 and C gets 6.
		Map<String, Integer> nodeLevels = new HashMap<String, Integer>();// 无序
		Node n;
		// 第一步，从顶点开始计算各node的Level
		for (int i = 0; i < nodeList.size(); i++) {
			n = nodeList.get(i);
			// Roots are nodes with no parent ids; getParents() is dereferenced directly, so it
			// must not return null.
			if (n.getParents().isEmpty())
				setLevel(nodeLevels, n, isUseMinDist);
		}
		// 第二步，除开非环节点，所有节点都应该在nodeLevels中有数据
		while (nodeLevels.keySet().size() != nodeList.size()) {
			for (int i = 0; i < nodeList.size(); i++) {
				n = nodeList.get(i);
				if (!nodeLevels.containsKey(n.getNodeId()))
					setLevel(nodeLevels, n, isUseMinDist);
			}
		}

		// 第三步，将节点集合返回给对应的newNodeList
		Map<Integer, List<Node>> levelNodes = new HashMap<Integer, List<Node>>();// 乱序的level-nodes对照map
		for (String nodeKey : nodeLevels.keySet()) {
			int level = nodeLevels.get(nodeKey);
			List<Node> nodes = levelNodes.get(level);
			if (nodes == null) {
				nodes = new ListedHashSet<Node>();
				levelNodes.put(level, nodes);
			}
			nodes.add(nodeMap.get(nodeKey));
		}
		Set<Integer> levelSet = levelNodes.keySet();
		List<Integer> levelList = new ArrayList<Integer>(levelSet);
		List<Node> sortedList = new ListedHashSet<Node>();// 给nodeList赋值时，所有node都要重新赋值，包括exeTime
		// Only distinct level values count, so levels 1, 3 and 6 get three consecutive time slots
		// after sorting.
		Collections.sort(levelList);
		// Starts at the current time; the nodes of a level share that level's time, which is read
		// before the step is added.
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < levelList.size(); i++) {
			List<Integer> nodeOrderInNodeList = new ArrayList<Integer>();
			for (Node node : levelNodes.get(levelList.get(i))) {
				nodeOrderInNodeList.add(nodeList.indexOf(node));
				// Calendar.getTime returns a new Date, so later add calls do not shift times
				// already assigned.
				node.setExeTime(calendar.getTime());
			}
			// 将当前level内的所有节点名都在原nodeList中查出顺序，再按顺序排序，避免变动第一次导入时的数据顺序
			Collections.sort(nodeOrderInNodeList);
			for (Integer intg : nodeOrderInNodeList) {
				sortedList.add(nodeList.get(intg));
			}
			// 当前level结束，下一level按设置的步长推后
			calendar.add(getSerializeByDistStep().getStepType(), getStep());
		}
		// 最后排序
		this.nodeList = sortedList;
	}

	/**
	 * 设置某节点相对于其前置节点之中的level
	 */
	private void setLevel(Map<String, Integer> nodeLevels, Node n, boolean isUseMinDist) {
		// Uses getDFSList, which rejects nodes outside nodeList, and getMinDist or getMaxDist,
		// whose first call after a change triggers a full recomputation.
		nodeLevels.put(n.getNodeId(), 1);
		List<Node> dfsNodes = getDFSList(n);
		if (dfsNodes == null)
			return;
		for (Node child : dfsNodes) {
			// For the start node itself, the self distance 0 plus 1 matches the level set above.
			int dist = (isUseMinDist ? getMinDist(n, child) : getMaxDist(n, child)) + 1;
			Integer oldDist = nodeLevels.get(child.getNodeId());
			// A level is replaced only by a smaller one in min mode or a larger one in max mode,
			// so a node reached from several starts keeps the extreme value.
			if (oldDist == null || (isUseMinDist ? oldDist > dist : oldDist < dist)) {
				nodeLevels.put(child.getNodeId(), dist);
			}
		}
	}

	/**
	 * 表现数据，主要用于格式化输出到前台的初始化判断</p>
	 * {dataList:[{nodeId:"流程1",nodeText:"流程1"}],categoryList:["1caterory1","2caterory2"]}
	 */
	@Override
	public String toString() {
		// Uses the stored lists directly, so the output follows nodeList order as last set by
		// adding nodes or by serializeByDist.
		return getJsonString(nodeList, categoryList);
	}

	/**
	 * 更新各种环及dist数据
	 */
	private synchronized void update() {
		// floyd must come before findCircle, which reads the fresh minimum paths; the flag is
		// cleared only after both finish, and synchronization stops two callers of update from
		// recomputing at once.
		if (update) {
			floyd();
			findCircle();
			update = false;
		}
	}
}
