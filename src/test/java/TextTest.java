/*
 * Checks question-text scrolling: it starts new rounds until the first question overflows its box,
 * then scrolls to both ends by keys and by taps at the box's right edge, and moves the focus back
 * to the options.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TextTest
{
	static int offset()
	{
		return Game.num("TextRenderer", "scrollOffset");
	}

	@Test
	void aLongQuestionTakesTheFocusAndScrollsWithinBothEnds()
	{
		Game.start();
		Game.key(-7);
		Game.newGame();
		Game.sleep(300);
		// New rounds until the first question overflows its box; a question that fits keeps the
		// focus on the options.
		for (int round = 0; Game.num("TextRenderer", "scrollState") == 1; round++)
		{
			assertTrue(round < 200, "no question overflowed its box");
			Game.key(-1);
			assertEquals(1, Game.num("QuizCanvas", "choice"));
			Game.key(-7);
			Game.newGame();
			Game.sleep(300);
		}
		assertTrue(Game.question().elementAt(0).toString().length() > 200);

		// With an overflowing question, up moves the focus from the options to the question text,
		// choice 0.
		Game.key(-1);
		assertEquals(0, Game.num("QuizCanvas", "choice"));
		Game.key(-1);
		assertEquals(0, offset());
		int last = -1;
		// Presses down until the offset stops changing, which must be maxScroll.
		while (offset() != last)
		{
			last = offset();
			Game.key(-2);
		}
		assertEquals(Game.num("TextRenderer", "maxScroll"), offset());
		assertTrue(offset() > 0);

		Game.tap(340, 134);
		assertEquals(Math.max(0, last - Game.num("TextRenderer", "scrollStep")), offset());
		while (offset() > 0)
			Game.key(-1);
		Game.key(-1);
		assertEquals(0, offset());
		Game.tap(340, 48);
		assertEquals(Game.num("TextRenderer", "scrollStep"), offset());

		Game.key(-5);
		assertEquals(1, Game.num("QuizCanvas", "choice"));
		assertEquals(0, Game.num("QuizCanvas", "qesSelected"), "the focus moves back without answering");
	}
}
