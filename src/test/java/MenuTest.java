/*
 * Walks the menus in one running MIDlet in a fixed order, each test starting on the main menu the
 * previous one leaves. The tests cover the sound question, moving and picking rows by keys and
 * taps, the options, the new-game question over a paused round, and exit.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest
{
	/** The right soft key's tap area and the left one's, as QuizCanvas hit-tests them. */
	static final int RIGHT_X = 340, LEFT_X = 20, SOFT_Y = 630;

	@BeforeAll
	static void start()
	{
		Game.start();
	}

	@Test
	@Order(1)
	void soundQuestionThenMenuByKeysAndTaps()
	{
		// The left soft key answers yes, so sound is on and the main menu opens on row 1.
		Game.tap(LEFT_X, SOFT_Y);
		assertEquals(1, Game.num("QuizCanvas", "soundOn"));
		assertEquals(2, Game.screen());
		assertEquals(1, Game.num("GameController", "selectedItem"));
		Game.key(-1);
		assertEquals(1, Game.num("GameController", "selectedItem"), "no Resume row without a paused round");
		Game.key(-2);
		Game.key(-2);
		assertEquals(3, Game.num("GameController", "selectedItem"));
		Game.key(-5);
		assertEquals(4, Game.screen());
		Game.key(-7);
		assertEquals(2, Game.screen());
		// Row 4 opens screen 5, about.
		Game.tapMenuRow(4);
		assertEquals(5, Game.screen());
		Game.tap(RIGHT_X, SOFT_Y);
		assertEquals(2, Game.screen());
	}

	@Test
	@Order(2)
	void optionsSetAndClearSound()
	{
		Game.tapMenuRow(2);
		assertEquals(3, Game.screen());
		// Each options row is a third of the 66-pixel button plus a ninth as gap, 22 + 7 = 29
		// pixels; tapping row 1 turns sound off.
		int rowTop = Game.num("GameController", "optionsTop"), step = 66 / 3 + 66 / 9;
		Game.tap(180, rowTop + step + 10);
		assertEquals(0, Game.num("QuizCanvas", "soundOn"));
		// Up to row 0 and fire turns sound back on.
		Game.key(-1);
		Game.key(-5);
		assertEquals(1, Game.num("QuizCanvas", "soundOn"));
		Game.tap(180, rowTop + 2 * step + 10);
		assertEquals(2, Game.screen());
	}

	@Test
	@Order(3)
	void newGameOverAPausedRoundAsksFirst()
	{
		Game.newGame();
		// -7 inside a round pauses it back to the menu with resume available.
		Game.key(-7);
		assertEquals(0, Game.state());
		assertTrue((Boolean)Game.get("GameController", "resumeAvailable"));
		Game.tapMenuRow(1);
		assertEquals(10, Game.screen());
		Game.tap(RIGHT_X, SOFT_Y);
		assertEquals(2, Game.screen());
		assertEquals(0, Game.state());
		Game.tapMenuRow(1);
		// Yes on screen 10 starts a fresh round and clears the resume flag.
		Game.tap(LEFT_X, SOFT_Y);
		assertEquals(1, Game.state());
		assertFalse((Boolean)Game.get("GameController", "resumeAvailable"));
		Game.key(-7);
	}

	@Test
	@Order(4)
	void exitAsksAndEndsTheMidlet()
	{
		Game.tapMenuRow(5);
		assertEquals(6, Game.screen());
		Game.key(-7);
		assertEquals(2, Game.screen());
		Game.tapMenuRow(5);
		Object midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
		Game.display().pointerPressed(LEFT_X, SOFT_Y);
		// The MIDlet ends and MicroEmulator's launcher takes its place.
		Game.waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
