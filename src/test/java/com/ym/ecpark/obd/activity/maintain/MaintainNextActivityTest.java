/*
 * Tests the ask-the-advisor screen. Existing questions and answers load into a list of maps keyed
 * by MaintainQuestRespone constants. Sending a question either posts it to the stub server and
 * finishes with a toast, or, when the question is empty, only shows a toast. Question records are
 * read from the stub state to see what actually reached the server.
 */
package com.ym.ecpark.obd.activity.maintain;

import static com.ym.ecpark.obd.AppFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.ym.ecpark.obd.AppFlow;
import com.ym.ecpark.service.response.MaintainQuestRespone;
import com.ym.ecpark.shuyu.obd.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaintainNextActivityTest {
	@Rule
	public AppFlow app = new AppFlow();

	/** 问顾问：显示已有问答，提交的新问题存到服务端 */
	@Test
	public void answersShownAndQuestionSaved() throws Exception {
		MaintainNextActivity next = open(MaintainNextActivity.class, click(MaintainLastActivityTest.maintainLast(), R.id.btn_maintain_quest));
		ListView list = (ListView) next.findViewById(R.id.maintain_next_list);
		// Waits for more than one item before reading the first.
		until(() -> list.getAdapter().getCount() > 1);
		@SuppressWarnings("unchecked")
		HashMap<String, Object> first = (HashMap<String, Object>) list.getAdapter().getItem(0);
		assertEquals("多久换一次机油比较合适？", first.get(MaintainQuestRespone.CONTENT));

		((EditText) next.findViewById(R.id.maintain_query)).setText("刹车片多久更换？");
		next.findViewById(R.id.maintain_send).performClick();
		until(() -> next.isFinishing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		List<JSONObject> questions = state().records("question");
		JSONObject saved = questions.get(questions.size() - 1);
		assertEquals("刹车片多久更换？", saved.getString("content"));
		// The question is saved under the stored user id 8.
		assertEquals("8", saved.getString("userId"));
	}

	/** 空的问题不提交 */
	@Test
	public void emptyQuestionRefused() throws Exception {
		// storeSeededUser provides a user without going through home, so the screen can be opened
		// directly with no intent.
		storeSeededUser();
		MaintainNextActivity next = open(MaintainNextActivity.class, null);
		int before = state().records("question").size();
		next.findViewById(R.id.maintain_send).performClick();
		// idle lets posted work run first, so a stray request would show up in the record count
		// below.
		idle();
		assertEquals("请输入提问问题！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, state().records("question").size());
		assertTrue(!next.isFinishing());
	}
}
