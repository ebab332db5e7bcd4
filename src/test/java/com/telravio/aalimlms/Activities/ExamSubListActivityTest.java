package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Activities.MaterialSubListActivityTest.open;
import static com.telravio.aalimlms.Activities.MaterialSubListActivityTest.tap;

import com.telravio.aalimlms.ExamsTab.ExamTabActivity;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;

public class ExamSubListActivityTest extends ServerTest {

    @Test
    public void studentSubjectOpensItsQuizzes() {
        signIn(1, "tok-ayesha-0001", 0);
        tap(open(ExamSubListActivity.class, 101, "Science"), ExamTabActivity.class, 101, 202);
    }

    @Test
    public void teacherSubjectOpensItsQuizzes() {
        signIn(3, "tok-fathima-0003", 1);
        tap(open(ExamSubListActivity.class, 0, "Physics"), ExamTabActivity.class, 0, 203);
    }
}
