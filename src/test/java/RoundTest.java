/*
 * Plays whole rounds in one running MIDlet and checks them through reflected fields and
 * back-buffer pixels. The tests cover an all-right round and its scorecard scrolling, a wrong
 * answer with pause and resume, a new game over an answer on show, option-row taps, and the
 * landscape message. Each test begins at the menu because backToTheMenu presses -7 until state 0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RoundTest
{
	/** The middle of option row k as drawQuestion draws it: 16 + question box + k * (40 + 10) + 20. */
	static int rowMiddle(int k)
	{
		// Row 1's middle is 16 + 96 + 50 + 20 = 182.
		return 16 + 96 + k * 50 + 20;
	}

	static int pixel(int x, int y)
	{
		int[] rgb = new int[1];
		((Image)Game.get("QuizCanvas", "backBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static int scorecardY()
	{
		return Game.num("QuizCanvas", "contentScrY");
	}

	static void answerTheRestRight()
	{
		while (Game.state() == 1)
			Game.answer(Game.rightOption());
		assertEquals(4, Game.state());
	}

	@BeforeAll
	static void start()
	{
		Game.start();
		// Answers no to the sound question, so the tests run silent.
		Game.key(-7);
	}

	@BeforeEach
	void backToTheMenu()
	{
		while (Game.state() != 0)
			Game.key(-7);
	}

	@Test
	@Order(1)
	void anAllRightRoundScrollsTheScorecardAndWins()
	{
		Game.newGame();
		Game.key(-2);
		Game.sleep(300);
		// After one down key, row 2 has the focus: row 1 keeps the plain colour and row 2 the
		// selected one.
		assertEquals(0x1F2D52, pixel(300, rowMiddle(1)));
		assertEquals(0x3A5BA8, pixel(300, rowMiddle(2)), "the focused option is drawn selected");
		// Back to row 1, because answer counts its down keys from the first option.
		Game.key(-1);
		answerTheRestRight();
		assertEquals(1000, Game.num("QuizCanvas", "score"));

		Game.key(-1);
		assertEquals(0, scorecardY());
		Game.tap(180, 624);
		assertEquals(-30, scorecardY());
		// Holding the down arrow scrolls on to the end of the list, then stops.
		Game.display().pointerPressed(192, 624);
		int end;
		do
		{
			end = scorecardY();
			Game.sleep(600);
		}
		while (scorecardY() != end);
		Game.display().pointerReleased(192, 624);
		assertTrue(end < -30);
		Game.key(-2);
		assertEquals(end, scorecardY());
		while (scorecardY() < 0)
			Game.key(-1);
		Game.key(-1);
		assertEquals(0, scorecardY());

		Game.key(-7);
		assertEquals(3, Game.state());
		Game.tap(340, 630);
		assertEquals(0, Game.state());
		assertEquals(2, Game.screen());
	}

	@Test
	@Order(2)
	void aWrongAnswerEndsAtTheMenuAlsoAfterPauseAndResume()
	{
		Game.newGame();
		// Any option but the right one: 2 when the right one is 1, else 1.
		Game.answer(Game.rightOption() == 1 ? 2 : 1);
		Game.key(-7);
		assertEquals(0, Game.state());
		Game.tapMenuRow(0);
		assertEquals(1, Game.state());
		assertEquals(1, Game.num("QuizCanvas", "currentQuestion"));
		answerTheRestRight();
		assertEquals(900, Game.num("QuizCanvas", "score"));
		Game.tap(350, 624);
		assertEquals(0, Game.state());
		assertEquals(2, Game.screen());
	}

	@Test
	@Order(3)
	void aNewGameOverAnAnswerStillOnShowStartsAtItsFirstQuestion()
	{
		Game.newGame();
		// Fire answers, and -7 pauses while that answer is still on show.
		Game.key(-5);
		Game.key(-7);
		Game.newGame();
		Game.sleep(2500);
		assertEquals(0, Game.num("QuizCanvas", "currentQuestion"));
	}

	@Test
	@Order(4)
	void aTapInTheMiddleOfEachOptionRowAnswersThatOption()
	{
		Game.newGame();
		int row = 1;
		while (row <= 4)
		{
			assertEquals(1, Game.state(), "the round ran out before every row was tapped");
			int question = Game.num("QuizCanvas", "currentQuestion");
			// A question with fewer options is tapped on its last row, and row advances only when
			// its own row was tapped.
			int k = Math.min(row, Game.optionCount());
			Game.tap(180, rowMiddle(k));
			assertEquals(k, ((byte[])Game.get("QuizCanvas", "answers"))[question]);
			if (k == row)
				row++;
			Game.waitNext(question);
		}
	}

	@Test
	@Order(5)
	void landscapeShowsTheMessageAndPortraitBringsTheGameBack()
	{
		Game.resize(320, 240);
		assertEquals(5, Game.state());
		Game.resize(240, 320);
		assertEquals(0, Game.state());
	}
}
