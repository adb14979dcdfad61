/*
 * Reads the whole strings resource byte by byte, decodes it as UTF-8 and cuts it at line feeds
 * into QuizCanvas.strings, dropping a trailing carriage return; any exception is logged.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Fills QuizCanvas.strings from /strings.txt: UTF-8, one string a line.
 */
public final class DataLoader
{
	public DataLoader()
	{
		try
		{
			InputStream is = getClass().getResourceAsStream("/strings.txt");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int b;
			while ((b = is.read()) != -1)
				bytes.write(b);
			is.close();
			String text = new String(bytes.toByteArray(), "UTF-8");
			int start = 0;
			// Stops at the array's length or the text's end, so extra lines are ignored and a
			// short file leaves later slots untouched.
			for (int i = 0; i < QuizCanvas.strings.length && start < text.length(); i++)
			{
				int end = text.indexOf('\n', start);
				if (end == -1)
					end = text.length();
				QuizCanvas.strings[i] = text.substring(start, end > start && text.charAt(end - 1) == '\r' ? end - 1 : end);
				start = end + 1;
			}
		}
		catch (Exception e)
		{
			Logger.log("DataLoader : " + e.toString());
		}
	}
}
