package com.example.haoke.me;

import com.callerex.haoke.utils.StorageManager;
import com.example.haoke.entity.Student;

/** What only the Me tab's tests need (the rest is in Screens). */
class Me {

	/** The student the login saves (StorageManager.saveStu), with the nick name and avatar the Me screens show. */
	static Student logInWithProfile(String id, String nick) {
		Student stu = new Student();
		stu.setId(id);
		stu.setNick_name(nick);
		stu.setAvatar("http://www.lessons.example/img/avatar" + id + ".png");
		StorageManager.saveStu(stu, 101);
		return stu;
	}
}
