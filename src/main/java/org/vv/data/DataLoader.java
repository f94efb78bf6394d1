/*
 * Keeps two on-disk XML lists of Exam entries, wrong answers and favourites, and reads the full
 * question bank from a classpath resource. Each list method parses its file into a fresh DOM, then
 * reads or edits exam elements whose attributes map onto the Exam constructor, and writes changes
 * back through save, which overwrites the file. The object holds no state of its own: the file is
 * the only thing shared between calls, so each call sees what earlier calls wrote. Add methods
 * create the file with a root element when it is absent, remove methods do nothing then, and load
 * methods return an empty list.
 */
package org.vv.data;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.vv.vo.Exam;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 数据加载类
 */
public class DataLoader {

	/**
	 * Reads every exam element into an Exam, at any depth below the document element and in
	 * document order, mapping the attributes id, question, imgName, option, type, answer and
	 * answerDesc onto the constructor in that order.
	 */
	public ArrayList<Exam> loadWrong(File file) {
		ArrayList<Exam> list = new ArrayList<>();
		Document xmlDocument = null;
		if (file.exists()) {
			try {
				xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// A file that cannot be read or parsed gives no entries.
			if (xmlDocument == null) {
				return list;
			}
			Element root = xmlDocument.getDocumentElement();
			NodeList childNodes = root.getElementsByTagName("exam");
			int len = childNodes.getLength();
			int id;
			String question;
			String imgName;
			String options;
			int type;
			String answer;
			String answerDesc;
			for (int i = 0; i < len; i++) {
				Element node = (Element) childNodes.item(i);
				// getAttribute returns an empty string for an absent attribute, so a missing or
				// non-integer id or type makes parseInt throw NumberFormatException out of the
				// method, while missing text attributes become empty strings.
				id = Integer.parseInt(node.getAttribute("id"));
				question = node.getAttribute("question");
				imgName = node.getAttribute("imgName");
				options = node.getAttribute("option");
				type = Integer.parseInt(node.getAttribute("type"));
				answer = node.getAttribute("answer");
				answerDesc = node.getAttribute("answerDesc");
				list.add(new Exam(id, question, imgName, options, type, answer, answerDesc));
			}
		}
		return list;
	}

	/**
	 * Deletes the first exam element whose id attribute equals exam.getId(); when the file does
	 * not exist, nothing is created.
	 */
	public void removeWrong(Exam exam, File file) {
		if (file.exists()) {
			Document xmlDocument = null;
			try {
				xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// A file that cannot be read or parsed is left as it is rather than overwritten.
			if (xmlDocument == null) {
				return;
			}
			XPath xPath = XPathFactory.newInstance().newXPath();
			Node nodeExam = null;
			try {
				// The id is spliced into the expression, so id 12 gives root/exam[@id='12']. The
				// path starts at the document node, so it searches only direct children of a
				// document element named root.
				nodeExam = (Node) xPath.evaluate("root/exam[@id='" + exam.getId() + "']", xmlDocument, XPathConstants.NODE);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			if (nodeExam != null) {
				nodeExam.getParentNode().removeChild(nodeExam);
			}
			// This runs even when nothing matched, so the file is rewritten with the same entries
			// in save's formatting.
			save(xmlDocument, file);
		}
	}

	/**
	 * Appends the question as a new exam element unless one with the same id already exists. The
	 * file is written only when an element was added.
	 */
	public void addWrong(Exam question, File file) {
		Document xmlDocument = null;
		Element root = null;
		try {
			if (file.exists()) {
				xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
				root = xmlDocument.getDocumentElement();
			} else {
				xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				// The element is named root so that the lookup path root/exam matches documents
				// created here.
				root = xmlDocument.createElement("root");
				xmlDocument.appendChild(root);
			}
		} catch (DOMException | SAXException | IOException | ParserConfigurationException e) {
			e.printStackTrace();
			// As in addFavorite, a file that cannot be read is not overwritten.
			return;
		}
		XPath xPath = XPathFactory.newInstance().newXPath();
		Node exam = null;
		try {
			exam = (Node) xPath.evaluate("root/exam[@id='" + question.getId() + "']", xmlDocument, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		// exam is also null when the evaluation threw, and in that case the entry is added.
		if (exam == null) {
			Element nodeExam = xmlDocument.createElement("exam");
			// These attribute names match those the load methods read, with getOptions stored
			// under option, so an entry written here loads back into the same Exam fields.
			nodeExam.setAttribute("id", String.valueOf(question.getId()));
			nodeExam.setAttribute("question", question.getQuestion());
			nodeExam.setAttribute("imgName", question.getImgName());
			nodeExam.setAttribute("option", question.getOptions());
			nodeExam.setAttribute("type", String.valueOf(question.getType()));
			nodeExam.setAttribute("answer", question.getAnswer());
			nodeExam.setAttribute("answerDesc", question.getAnswerDesc());
			root.appendChild(nodeExam);
			save(xmlDocument, file);
		}
	}

	/**
	 * Uses the same parsing as loadWrong. Both lists share one XML layout, so only the file the
	 * caller passes keeps them apart.
	 */
	public ArrayList<Exam> loadFavorite(File file) {
		ArrayList<Exam> list = new ArrayList<>();
		Document xmlDocument = null;
		if (file.exists()) {
			try {
				xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// A file that cannot be read or parsed gives no entries.
			if (xmlDocument == null) {
				return list;
			}
			Element root = xmlDocument.getDocumentElement();
			NodeList childNodes = root.getElementsByTagName("exam");
			int len = childNodes.getLength();
			int id;
			String question;
			String imgName;
			String options;
			int type;
			String answer;
			String answerDesc;
			for (int i = 0; i < len; i++) {
				Element node = (Element) childNodes.item(i);
				id = Integer.parseInt(node.getAttribute("id"));
				question = node.getAttribute("question");
				imgName = node.getAttribute("imgName");
				options = node.getAttribute("option");
				type = Integer.parseInt(node.getAttribute("type"));
				answer = node.getAttribute("answer");
				answerDesc = node.getAttribute("answerDesc");
				list.add(new Exam(id, question, imgName, options, type, answer, answerDesc));
			}
		}
		return list;
	}

	/**
	 * Works like removeWrong: the first matching exam element is removed, and the file is
	 * rewritten even when nothing matched.
	 */
	public void removeFavorite(Exam exam, File file) {
		if (file.exists()) {
			Document xmlDocument = null;
			try {
				xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			// A file that cannot be read or parsed is left as it is rather than overwritten.
			if (xmlDocument == null) {
				return;
			}
			XPath xPath = XPathFactory.newInstance().newXPath();
			Node nodeExam = null;
			try {
				nodeExam = (Node) xPath.evaluate("root/exam[@id='" + exam.getId() + "']", xmlDocument, XPathConstants.NODE);
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			if (nodeExam != null) {
				nodeExam.getParentNode().removeChild(nodeExam);
			}
			save(xmlDocument, file);
		}
	}

	/**
	 * Returns a message for the caller to show. One failure text covers a file that cannot be
	 * parsed or created and a save that returns false. Another text follows a new entry being
	 * written, and a third means an entry with that id is already present, in which case the file
	 * is not touched.
	 */
	public String addFavorite(Exam question, File file) {
		Document xmlDocument = null;
		Element root = null;
		try {
			if (file.exists()) {
				xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
				root = xmlDocument.getDocumentElement();
			} else {
				xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				root = xmlDocument.createElement("root");
				xmlDocument.appendChild(root);
			}
		} catch (DOMException | SAXException | IOException | ParserConfigurationException e) {
			return "添加失败，功能异常";
		}
		XPath xPath = XPathFactory.newInstance().newXPath();
		Node exam = null;
		try {
			exam = (Node) xPath.evaluate("root/exam[@id='" + question.getId() + "']", xmlDocument, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		if (exam == null) {
			Element nodeExam = xmlDocument.createElement("exam");
			nodeExam.setAttribute("id", String.valueOf(question.getId()));
			nodeExam.setAttribute("question", question.getQuestion());
			nodeExam.setAttribute("imgName", question.getImgName());
			nodeExam.setAttribute("option", question.getOptions());
			nodeExam.setAttribute("type", String.valueOf(question.getType()));
			nodeExam.setAttribute("answer", question.getAnswer());
			nodeExam.setAttribute("answerDesc", question.getAnswerDesc());
			root.appendChild(nodeExam);
			// When save fails, the new element exists only in this in-memory document, which is
			// discarded when the method returns.
			if (!save(xmlDocument, file)) {
				return "添加失败，功能异常";
			}
			return "添加收藏";
		}
		return "题目已收藏";
	}

	/**
	 * Serialises the whole document over the file, replacing its previous contents, as UTF-8 with
	 * indentation. Returns false when the file could not be written.
	 */
	private boolean save(Document xmlDocument, File file) {
		// setOutputProperty throws IllegalArgumentException for a property the transformer does
		// not recognise, such as the indent-amount key, which is why that exception is caught
		// alongside the transform errors.
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// A StreamResult on the file replaces its contents with the whole document, so every
			// entry kept in memory is written again, not only the changed one.
			transformer.transform(new DOMSource(xmlDocument), new StreamResult(file));
			return true;
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Loads the bundled question bank from the classpath resource org/vv/data/1.xml with the same
	 * attribute mapping as loadWrong. Nothing here writes back to it.
	 */
	public ArrayList<Exam> loadAll() {
		ArrayList<Exam> list = new ArrayList<>();
		Document xmlDocument = null;
		try {
			xmlDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(this.getClass().getClassLoader().getResourceAsStream("org/vv/data/1.xml"));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Element root = xmlDocument.getDocumentElement();
		NodeList childNodes = root.getElementsByTagName("exam");
		int len = childNodes.getLength();
		int id;
		String question;
		String imgName;
		String options;
		int type;
		String answer;
		String answerDesc;
		for (int i = 0; i < len; i++) {
			Element node = (Element) childNodes.item(i);
			id = Integer.parseInt(node.getAttribute("id"));
			question = node.getAttribute("question");
			imgName = node.getAttribute("imgName");
			options = node.getAttribute("option");
			type = Integer.parseInt(node.getAttribute("type"));
			answer = node.getAttribute("answer");
			answerDesc = node.getAttribute("answerDesc");
			list.add(new Exam(id, question, imgName, options, type, answer, answerDesc));
		}
		return list;
	}
}
