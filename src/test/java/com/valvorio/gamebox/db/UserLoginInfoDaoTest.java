package com.valvorio.gamebox.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store of saved accounts that the login screen keeps. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginInfoDaoTest {

    @Test
    public void savesFindsAndDeletesByName() {
        UserLoginInfoDao dao = UserLoginInfoDao.getInstance(RuntimeEnvironment.getApplication());
        // A quote in the name would break SQL built from strings.
        dao.saveUserLoginInfo("o'player1", "123456");
        assertTrue(dao.findUserLoginInfoByName("o'player1"));
        assertFalse(dao.findUserLoginInfoByName("player2"));
        dao.deleteUserLoginByName("o'player1");
        assertFalse(dao.findUserLoginInfoByName("o'player1"));
    }
}
