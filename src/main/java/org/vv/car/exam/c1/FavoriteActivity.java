package org.vv.car.exam.c1;

import java.io.File;
import java.util.ArrayList;

import org.vv.vo.Exam;

/**
 * Pages through the starred questions in "favorite.xml" in the app files dir, with the same
 * screen as WrongActivity.
 */
public class FavoriteActivity extends WrongActivity {

	{
		noDataText = "无收藏";
	}

	@Override
	ArrayList<Exam> loadList() {
		return dataLoader.loadFavorite(new File(getFilesDir(), "favorite.xml"));
	}

	@Override
	void remove(Exam exam) {
		dataLoader.removeFavorite(exam, new File(getFilesDir(), "favorite.xml"));
	}
}
