import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * Test harness: runs the MIDlet in MicroEmulator's Headless host, sends keys and taps as the
 * emulator does, and reads the game's state by reflection on the classes of its class loader.
 */
final class Game
{
	static Object canvas;

	static void start()
	{
		Headless.main(new String[] { "--resizableDevice", "360", "640", "MainCanvas" });
		waitFor(() -> display() != null && display().getCurrent() != null
				&& display().getCurrent().getClass().getName().equals("QuizCanvas"));
		canvas = display().getCurrent();
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Sends a key, then lets the game draw a few frames. */
	static void key(int key)
	{
		display().keyPressed(key);
		display().keyReleased(key);
		sleep(250);
	}

	static void tap(int x, int y)
	{
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		sleep(250);
	}

	static void resize(int width, int height)
	{
		Rectangle r = new Rectangle(0, 0, width, height);
		((DeviceDisplayImpl)DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(r);
		((DeviceDisplayImpl)DeviceFactory.getDevice().getDeviceDisplay()).setDisplayPaintable(r);
		display().sizeChanged();
		sleep(250);
	}

	/** A field of QuizCanvas (static or of the running canvas), GameController or TextRenderer. */
	static Object get(String className, String name)
	{
		try
		{
			Field f = canvas.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(canvas);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static int num(String className, String name)
	{
		Object v = get(className, name);
		return v instanceof Boolean ? ((Boolean)v ? 1 : 0) : ((Number)v).intValue();
	}

	static int state()
	{
		return num("QuizCanvas", "state");
	}

	static int screen()
	{
		return num("GameController", "screen");
	}

	/** The current question's record: question, right option, option count, options. */
	static Vector<?> question()
	{
		return (Vector<?>)((Vector<?>)get("QuizCanvas", "quizQuestions")).elementAt(num("QuizCanvas", "currentQuestion"));
	}

	static int rightOption()
	{
		return Integer.parseInt(question().elementAt(1).toString());
	}

	static int optionCount()
	{
		return Integer.parseInt(question().elementAt(2).toString());
	}

	/** Taps the menu row i where GameController draws it. */
	static void tapMenuRow(int i)
	{
		int h = 66;
		tap(180, num("GameController", "menuTop") + i * (h + h / 3) + h / 2);
	}

	/** Starts a new round from the menu (answering yes over a paused round). */
	static void newGame()
	{
		tapMenuRow(1);
		if (screen() == 10)
			key(-6);
		waitFor(() -> state() == 1);
	}

	/** Answers the current question with option n by keys and waits until the next one shows. */
	static void answer(int n)
	{
		int before = num("QuizCanvas", "currentQuestion");
		for (int i = 1; i < n; i++)
			key(-2);
		key(-5);
		waitNext(before);
	}

	static void waitNext(int before)
	{
		waitFor(() -> num("QuizCanvas", "currentQuestion") != before && num("QuizCanvas", "qesSelected") == 0);
	}

	static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the game");
			sleep(50);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
