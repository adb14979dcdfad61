import java.util.Hashtable;

/**
 * Named timers, each remembering the time it started.
 */
public final class GameTimers
{
	private static Hashtable timers = new Hashtable();

	/**
	 * Milliseconds since the named timer started; an absent timer starts now when start is true,
	 * else the answer is 0.
	 */
	public static long getElapsed(String name, boolean start)
	{
		Long started = (Long)timers.get(name);
		if (started == null)
		{
			if (!start)
				return 0;
			started = new Long(System.currentTimeMillis());
			timers.put(name, started);
		}
		return System.currentTimeMillis() - started.longValue();
	}

	public static void reset(String name)
	{
		timers.remove(name);
	}
}
