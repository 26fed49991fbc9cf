package brilezo;

/** The html a result carries. */
public interface HtmlResult {
	String getHtml();
}
