/*
 * Builds a five-node flow chart with one loop between Fix and Review, then hands it to a NodeData
 * through the Start node alone. It prints the shortest and longest Start-to-Done distances with
 * their edge paths, each circle found, a depth-first order, and the node order and times after
 * serializeByDist. The helpers names and nodeNames turn edge and node lists into readable strings.
 */
import java.util.List;

import com.belvalin.flex.flowChart.Edge;
import com.belvalin.flex.flowChart.Node;
import com.belvalin.flex.flowChart.NodeData;

/**
 * A flow chart Start -> Check -> Done and Start -> Fix -> Review -> Done, where Review can send
 * the case back to Fix (a circle).
 */
public class Example {

	public static void main(String[] args) {
		Node start = new Node.InnerBuilder(null, "begin", "Start", "open the case").build();
		Node check = new Node.InnerBuilder(null, "work", "Check", "look at it").build();
		Node fix = new Node.InnerBuilder(null, "work", "Fix", "mend it").build();
		Node review = new Node.InnerBuilder(null, "work", "Review", "read the fix").build();
		Node done = new Node.InnerBuilder(null, "end", "Done", "close the case").build();
		// addChild returns the parent, so calls chain: Start gets Check first, then Fix.
		start.addChild(check).addChild(fix);
		check.addChild(done);
		fix.addChild(review);
		// The second child, Fix, closes the loop Fix -> Review -> Fix.
		review.addChild(done).addChild(fix);
		// The style and tip are keyed by the Review-to-Fix edge, so Fix must already be a child of
		// Review.
		review.addLineStyle(fix, "dashed").addLineTipContent(fix, "send back");

		NodeData data = new NodeData().addCategory("begin", "work", "end");
		data.addNode(start);

		System.out.println("shortest Start -> Done: " + data.getMinDist(start, done) + " " + names(data.getMinPath(start, done)));
		System.out.println("longest Start -> Done: " + data.getMaxDist(start, done) + " " + names(data.getMaxPath(start, done)));
		for (List<Node> circle : data.getCircleNodes().values()) {
			System.out.println("circle: " + nodeNames(circle));
		}
		System.out.println("depth-first: " + nodeNames(data.getDFSList()));
		// The tests show that with these flags a chain of four nodes ends three day-steps after
		// its first node.
		data.serializeByDist(true, false);
		for (Node n : data.getDataList()) {
			System.out.println("  " + n.getExeTimeStr() + " " + n.getNodeName());
		}
		System.out.println(data);
	}

	private static String names(List<Edge> edges) {
		StringBuffer sb = new StringBuffer();
		for (Edge e : edges) {
			sb.append("[").append(e.getName()).append("]");
		}
		return sb.toString();
	}

	private static String nodeNames(List<Node> nodes) {
		StringBuffer sb = new StringBuffer();
		for (Node n : nodes) {
			sb.append(n.getNodeName()).append(" ");
		}
		// trim drops the space left after the last name.
		return sb.toString().trim();
	}

}
