/*
 * Base class for per-site scraping drivers. A subclass configures, in its constructor, URL
 * regexes, content filters, robots disallow strings, elements to remove, URL-removal strings,
 * thread count, pause and parser type. It implements processPage to turn a parsed jsoup Document
 * into ProductInfo records, and login to return a string map. Each filter list is created on its
 * first add, so callers must check the matching has method before asking for the iterator. By
 * default the link hooks return their URL unchanged and customProcessLinks does nothing.
 */
package it.dao.atlantis.cmpadv.driver;

import it.dao.atlantis.cmpadv.data.entity.CpEnSiteCompet;
import it.dao.atlantis.cmpadv.util.ProductInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;

abstract public class BaseScrapeDriverAbstract
{

    /**
     * Chooses whether pages are parsed as HTML or XML. The default is HTML.
     */
    public static enum TipoParser { HTML, XML };
    /**
     * Each list stays null until something is first added to it.
     */
    private ArrayList<String> p_regexUrlFilter,p_regexContentFilter,p_stringContentFilter,p_stringUrlRemoveFilter,p_disallowRobotsFilter,p_removeElement;
    private String p_baseUrl;
    /**
     * Both are zero unless a subclass assigns them. They are exposed through getMAxNThread and
     * getMinPause.
     */
    protected  int p_maxNThred=0,p_minPause=0;
    protected TipoParser p_tipoParser=TipoParser.HTML;

    /**
     * Matches a whole anchor element, ignoring case and spanning line breaks. Group 1 captures the
     * attributes and group 2 the inner content. The lazy content match keeps consecutive anchors
     * separate.
     */
    private Pattern p_patternLink=Pattern.compile("(?is)<a([^>]+)>(.+?)<\\/a>");
    private String p_standardUrlCms="";
    private boolean p_useRobots=false;
    abstract public Map<String,String> login(CpEnSiteCompet enSito) throws Exception;

    public boolean isUseRobots() {
        return p_useRobots;
    }

    public void setUseRobots(boolean useRobots) {
        this.p_useRobots = useRobots;
    }
    /**
     * Extension point for adding extra links to urlList. It does nothing by default.
     */
    public void customProcessLinks(Document document,Set<URL> urlList) {};
    public BaseScrapeDriverAbstract(String urlBase)
    {
        p_baseUrl = urlBase.replaceAll("(.*//.*/).*", "$1");
    }

    /**
     * Every add/iterator/has group in this class works the same way: add creates the list on first
     * use, has returns false for a null or empty list, and the iterator call throws
     * NullPointerException if nothing was ever added.
     */
    public void addRegexUrlFilter(String regex)
    {
        if (p_regexUrlFilter==null)
        {
            p_regexUrlFilter=new ArrayList<>();
        }
        p_regexUrlFilter.add(regex);
    }
    public Iterator<String> getRegexUrlFilterIterator()
    {
        return(p_regexUrlFilter.iterator());
    }
    public boolean hasRegexUrlFilter()
    {
        return(p_regexUrlFilter!=null && p_regexUrlFilter.size()>0);
    }
    public void addRegexContentFilter(String regex)
    {
        if (p_regexContentFilter==null)
        {
            p_regexContentFilter=new ArrayList<>();
        }
        p_regexContentFilter.add(regex);
    }
    public Iterator<String> getRegexContentFilterIterator()
    {
        return(p_regexContentFilter.iterator());
    }
    public boolean hasRegexContentFilter()
    {
        return(p_regexContentFilter!=null && p_regexContentFilter.size()>0);
    }
    public void addStringContentFilter(String string)
    {
        if (p_stringContentFilter==null)
        {
            p_stringContentFilter=new ArrayList<>();
        }
        p_stringContentFilter.add(string);
    }
    public Iterator<String> getStringContentFilterIterator()
    {
        return(p_stringContentFilter.iterator());
    }
    public boolean hasStringContentFilter()
    {
        return(p_stringContentFilter!=null && p_stringContentFilter.size()>0);
    }
    public void addDisallowRobotFilter(String string)
    {
        if (p_disallowRobotsFilter==null)
        {
            p_disallowRobotsFilter=new ArrayList<>();
        }
        p_disallowRobotsFilter.add(string);
    }
    public Iterator<String> getDisallowRobotFilterIterator()
    {
        return(p_disallowRobotsFilter.iterator());
    }
    public boolean hasDisallowRobottFilter()
    {
        return(p_disallowRobotsFilter!=null && p_disallowRobotsFilter.size()>0);
    }
    public void addRemoveContentElement(String string)
    {
        if (p_removeElement==null)
        {
            p_removeElement=new ArrayList<>();
        }
        p_removeElement.add(string);
    }
    public Iterator<String> getRemoveContentElementIterator()
    {
        return(p_removeElement.iterator());
    }
    public boolean hasRemoveContentElement()
    {
        return(p_removeElement!=null && p_removeElement.size()>0);
    }
    public void addStringUrlRemoveFilter(String string)
    {
        if (p_stringUrlRemoveFilter==null)
        {
            p_stringUrlRemoveFilter=new ArrayList<>();
        }
        p_stringUrlRemoveFilter.add(string);
    }
    public Iterator<String> getStringUrlRemoveIterator()
    {
        return(p_stringUrlRemoveFilter.iterator());
    }
    public boolean hasStringUrlRemoveFilter()
    {
        return(p_stringUrlRemoveFilter!=null && p_stringUrlRemoveFilter.size()>0);
    }
    /**
     * The drivers shown here return null for pages they do not treat as product pages.
     */
    abstract public ArrayList<ProductInfo> processPage(Document document);
    public String getBaseUrl()
    {
        return(p_baseUrl);
    }
    public int getMAxNThread()
    {
        return(p_maxNThred);
    }
    public int getMinPause()
    {
        return(p_minPause);
    }

    /**
     * Both hooks return the URL unchanged. Override them to rewrite links as they are found or
     * just before they are opened.
     */
    public URL processLink(URL url)
    {
        return(url);
    }
    public URL processLinkBeforeOpen(URL url)
    {
        return(url);
    }
    public TipoParser getTipoParser()
    {
        return(p_tipoParser);
    }
    public Pattern getPatternForLink()
    {
        return(p_patternLink);
    }
    public String getStandardUrlCms()
    {
        return(p_standardUrlCms);
    }
}
