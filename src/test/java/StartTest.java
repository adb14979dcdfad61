/*
 * Starts the MIDlet and checks the loaded data: 25 questions in the pool and 10 drawn for the
 * round. The strings must equal the resource's lines read as UTF-8, and the first screen must be
 * the sound question in state 0.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class StartTest
{
	@Test
	void theMidletShowsTheQuizWithItsQuestionsAndStrings() throws Exception
	{
		Game.start();
		assertEquals(25, ((Vector<?>)Game.get("QuizCanvas", "vectQuestions")).size());
		assertEquals(10, ((Vector<?>)Game.get("QuizCanvas", "quizQuestions")).size());
		List<String> lines = Files.readAllLines(Paths.get(StartTest.class.getResource("/strings.txt").toURI()), StandardCharsets.UTF_8);
		assertArrayEquals(lines.toArray(), (String[])Game.get("QuizCanvas", "strings"));
		assertEquals(0, Game.state());
		assertEquals(1, Game.screen());
	}
}
