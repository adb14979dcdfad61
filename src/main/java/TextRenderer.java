import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap fonts. Each font is a glyph strip (.png) and its metrics (.bin): the first character
 * code, the glyph height, then one width a character, glyphs laid side by side in the strip.
 */
public final class TextRenderer
{
	private static Image[] strips = new Image[3];
	private static int[] firstChar = new int[3];
	private static int[] heights = new int[3];
	private static int[][] widths = new int[3][];
	private static int[][] offsets = new int[3][];
	private static Image scrollCursor;
	/** 1 when the last text box held its whole text, 0 when the text overflows it. */
	public static byte scrollState = 1;
	private static int scrollOffset = 0;
	private static int maxScroll = 0;
	private static int scrollStep = 0;

	public static void loadScrollCursor(String png)
	{
		try
		{
			scrollCursor = Image.createImage(png);
		}
		catch (Exception e)
		{
			Logger.log("loadScrollCursor : " + e.toString());
		}
	}

	public static void loadFont(String bin, String png, byte id)
	{
		try
		{
			DataInputStream in = new DataInputStream(bin.getClass().getResourceAsStream(bin));
			firstChar[id] = in.readUnsignedByte();
			heights[id] = in.readUnsignedByte();
			Vector read = new Vector();
			int b;
			while ((b = in.read()) != -1)
				read.addElement(new Integer(b));
			in.close();
			widths[id] = new int[read.size()];
			offsets[id] = new int[read.size()];
			for (int i = 0, x = 0; i < read.size(); i++)
			{
				offsets[id][i] = x;
				widths[id][i] = ((Integer)read.elementAt(i)).intValue();
				x += widths[id][i];
			}
			strips[id] = Image.createImage(png);
		}
		catch (Exception e)
		{
			Logger.log("loadFont " + png + " : " + e.toString());
		}
	}

	public static int getFontHeight(byte id)
	{
		return heights[id];
	}

	/** Glyph index of c; characters outside the font draw as '?'. */
	private static int glyph(byte id, char c)
	{
		int i = c - firstChar[id];
		return (i >= 0 && i < widths[id].length) ? i : '?' - firstChar[id];
	}

	public static int getStringWidth(byte id, String s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
			w += widths[id][glyph(id, s.charAt(i))];
		return w;
	}

	public static void drawString(byte id, Graphics g, String s, int x, int y)
	{
		for (int i = 0; i < s.length(); i++)
		{
			int c = glyph(id, s.charAt(i));
			if (widths[id][c] > 0)
				g.drawRegion(strips[id], offsets[id][c], 0, widths[id][c], heights[id], Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			x += widths[id][c];
		}
	}

	/** Draws s centred in the w x h area from 0,0. */
	public static void drawStringCentered(byte id, Graphics g, String s, int w, int h)
	{
		drawString(id, g, s, (w - getStringWidth(id, s)) / 2, (h - heights[id]) / 2);
	}

	/** Draws s centred between x and x + width. */
	public static void drawStringInWidth(byte id, Graphics g, String s, int x, int width, int y)
	{
		drawString(id, g, s, x + (width - getStringWidth(id, s)) / 2, y);
	}

	/** Splits s at spaces into lines no wider than width; a longer word stands alone. */
	private static Vector wrap(byte id, String s, int width)
	{
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < s.length())
		{
			int end = s.indexOf(' ', start);
			if (end == -1)
				end = s.length();
			String word = s.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && getStringWidth(id, joined) > width)
			{
				lines.addElement(line);
				line = word;
			}
			else
				line = joined;
			start = end + 1;
		}
		lines.addElement(line);
		return lines;
	}

	/** Draws s word-wrapped to width and returns the height drawn. */
	public static int drawWrappedText(Graphics g, byte id, String s, short x, short y, short width)
	{
		Vector lines = wrap(id, s, width);
		for (int i = 0; i < lines.size(); i++)
			drawString(id, g, (String)lines.elementAt(i), x, y + i * heights[id]);
		return lines.size() * heights[id];
	}

	/**
	 * Draws s wrapped to the box, clipped to it and shifted by the scroll offset, with the scroll
	 * cursor at the box's right edge when the text overflows.
	 */
	public static void drawTextBox(Graphics g, byte id, String s, short x, short y, short w, short h)
	{
		int cursorWidth = scrollCursor == null ? 0 : scrollCursor.getWidth();
		Vector lines = wrap(id, s, w - cursorWidth);
		scrollStep = heights[id];
		maxScroll = lines.size() * heights[id] - h;
		scrollState = (byte)(maxScroll <= 0 ? 1 : 0);
		if (scrollOffset > maxScroll)
			scrollOffset = Math.max(0, maxScroll);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, w, h);
		for (int i = 0; i < lines.size(); i++)
			drawString(id, g, (String)lines.elementAt(i), x, y - scrollOffset + i * heights[id]);
		g.setClip(cx, cy, cw, ch);
		if (scrollState != 1 && scrollCursor != null)
			g.drawImage(scrollCursor, x + w - cursorWidth, y + scrollOffset * (h - scrollCursor.getHeight()) / maxScroll, Graphics.TOP | Graphics.LEFT);
	}

	/** 1 moves on down the text, 2 back up; never past either end. */
	public static void scroll(byte direction)
	{
		if (direction == 1)
			scrollOffset = Math.min(scrollOffset + scrollStep, Math.max(0, maxScroll));
		else if (direction == 2)
			scrollOffset = Math.max(scrollOffset - scrollStep, 0);
	}

	public static void resetScroll()
	{
		scrollOffset = 0;
	}
}
