/**
 * Writes each log message as one line to standard output.
 */
public final class Logger
{
	public static void log(String message)
	{
		System.out.println(message);
	}
}
