/*
 * Holds one creative's height, width and HTML. toString joins them as "height, width, html", so an
 * unset creative prints 0, 0, null.
 */
package io.obtetix.suezx;

public class SuezXCreative
{
	private int adHeight;
	private int adWidth;
	private String html;

	public SuezXCreative()
	{
		super();
	}

	public int getAdHeight()
	{
		return adHeight;
	}

	public int getAdWidth()
	{
		return adWidth;
	}

	public String getHtml()
	{
		return html;
	}

	public void setAdHeight(int adHeight)
	{
		this.adHeight = adHeight;
	}

	public void setAdWidth(int adWidth)
	{
		this.adWidth = adWidth;
	}

	public void setHtml(String html)
	{
		this.html = html;
	}

	@Override
	public String toString()
	{
		return (String.valueOf(adHeight) + ", " + String.valueOf(adWidth) + ", " + html);
	}
}
