package com.dalvirel.routing;

import android.content.Context;

import com.dalvirel.dao.Answer;
import com.dalvirel.dao.Condition;
import com.dalvirel.dao.Option;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.Selection;
import com.dalvirel.dao.User;
import com.dalvirel.handlers.CLDataHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates condition logic against the logged-in user's answers. Logic is built from
 * <ul>
 * <li>selected(optionId): the option is selected in the latest answer to its question;</li>
 * <li>answered(questionId): the latest answer to the question has a selected option;</li>
 * <li>answer(questionId): the text of that answer (typed text, else the option label), joined
 * with ", ";</li>
 * <li>condition(position): the logic of the active project's condition at that position;</li>
 * </ul>
 * combined with not/!, and/&&, or/|| (in that order of precedence), parentheses, true and false.
 * The latest answer is the one in the user's response of the highest iteration for the question's
 * task, which is the running response while that task is answered.
 * Routing gives a Boolean; unreadable logic gives false. Piping gives the value as text; unreadable
 * logic gives "".
 */
public class RoutingCalculator {

	public enum ConditionState {
		Routing,
		Piping
	}

	private static final Pattern TOKEN = Pattern.compile("\\s*(\\|\\||&&|!|\\(|\\)|\\w+)");

	static RoutingCalculator sShared;

	public static RoutingCalculator shared() {
		if (sShared == null) {
			sShared = new RoutingCalculator();
		}
		return sShared;
	}

	protected RoutingCalculator() {
	}

	public Object calculate(Context context, String logic, ConditionState state) {
		Object value;
		try {
			Parser parser = new Parser(context, tokenize(logic));
			value = parser.or();
			if (parser.mPosition != parser.mTokens.size()) {
				value = null;
			}
		} catch (RuntimeException e) {
			value = null;
		}
		if (state == ConditionState.Routing) {
			return Boolean.TRUE.equals(value);
		}
		return value == null ? "" : value.toString();
	}

	private static List<String> tokenize(String logic) {
		List<String> tokens = new ArrayList<>();
		Matcher matcher = TOKEN.matcher(logic);
		int end = 0;
		while (matcher.find() && matcher.start() == end) {
			tokens.add(matcher.group(1).toLowerCase());
			end = matcher.end();
		}
		if (logic.substring(end).trim().length() > 0) {
			throw new IllegalArgumentException("Unreadable logic: " + logic);
		}
		return tokens;
	}

	/**
	 * Recursive descent over the tokens; each level returns a Boolean, or a String for answer().
	 */
	private class Parser {
		final Context mContext;
		final List<String> mTokens;
		int mPosition = 0;

		Parser(Context context, List<String> tokens) {
			mContext = context;
			mTokens = tokens;
		}

		Object or() {
			Object value = and();
			while (accept("||") || accept("or")) {
				boolean right = isTrue(and());
				value = isTrue(value) || right;
			}
			return value;
		}

		Object and() {
			Object value = not();
			while (accept("&&") || accept("and")) {
				boolean right = isTrue(not());
				value = isTrue(value) && right;
			}
			return value;
		}

		Object not() {
			if (accept("!") || accept("not")) {
				return !isTrue(not());
			}
			return primary();
		}

		Object primary() {
			if (accept("(")) {
				Object value = or();
				expect(")");
				return value;
			}
			String name = next();
			if (name.equals("true") || name.equals("false")) {
				return Boolean.valueOf(name);
			}
			expect("(");
			long id = Long.parseLong(next());
			expect(")");
			switch (name) {
				case "selected":
					return isSelected(mContext, id);
				case "answered":
					return !getSelections(mContext, id).isEmpty();
				case "answer":
					return getAnswerText(mContext, id);
				case "condition":
					return isTrue(calculate(mContext, getConditionLogic(mContext, (int) id), ConditionState.Routing));
			}
			throw new IllegalArgumentException("Unknown function: " + name);
		}

		boolean isTrue(Object value) {
			if (!(value instanceof Boolean)) {
				throw new IllegalArgumentException("Not a condition: " + value);
			}
			return (Boolean) value;
		}

		boolean accept(String token) {
			if (mPosition < mTokens.size() && mTokens.get(mPosition).equals(token)) {
				mPosition++;
				return true;
			}
			return false;
		}

		void expect(String token) {
			if (!accept(token)) {
				throw new IllegalArgumentException("Expected " + token);
			}
		}

		String next() {
			if (mPosition >= mTokens.size()) {
				throw new IllegalArgumentException("Unexpected end of logic");
			}
			return mTokens.get(mPosition++);
		}
	}

	protected boolean isSelected(Context context, long optionId) {
		Option option = CLDataHandler.getOptionForId(optionId);
		if (option != null) {
			for (Selection selection : getSelections(context, option.getQuestion_id())) {
				if (Long.valueOf(optionId).equals(selection.getOption_id())) {
					return true;
				}
			}
		}
		return false;
	}

	protected String getAnswerText(Context context, long questionId) {
		StringBuilder text = new StringBuilder();
		for (Selection selection : getSelections(context, questionId)) {
			String part = selection.getText();
			if ((part == null || part.length() == 0) && selection.getPoint() != null) {
				part = String.valueOf(selection.getPoint());
			} else if (part == null || part.length() == 0) {
				Option option = selection.getOption();
				part = option == null ? null : option.getLabel();
			}
			if (part != null && part.length() > 0) {
				if (text.length() > 0) {
					text.append(", ");
				}
				text.append(part);
			}
		}
		return text.toString();
	}

	protected String getConditionLogic(Context context, int position) {
		Condition condition = CLDataHandler.getConditionWithPosition(context, position, Project.activeProject().getId());
		return condition == null ? "" : condition.getLogic();
	}

	/**
	 * The selected selections of the latest answer to the question, or an empty list.
	 */
	protected List<Selection> getSelections(Context context, long questionId) {
		Question question = CLDataHandler.getQuestionForId(questionId);
		if (question == null) {
			return new ArrayList<>();
		}
		Response latest = null;
		for (Response response : CLDataHandler.getResponsesForTaskOnUser(context, User.getLoggedInUserId(), question.getTask_id())) {
			if (latest == null || iteration(response) >= iteration(latest)) {
				latest = response;
			}
		}
		Answer answer = latest == null ? null : CLDataHandler.getAnswerForResponseForQuestion(context, questionId, latest.getId());
		return answer == null ? new ArrayList<Selection>() : CLDataHandler.getAllSelectedSelectionsForAnswer(answer.getId());
	}

	private static int iteration(Response response) {
		return response.getIteration() == null ? 0 : response.getIteration();
	}
}
