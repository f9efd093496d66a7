package pt.bridalin.pos.Main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.TesteApp;

/** #1, #2: the start in demonstration mode, then the Supervisor's first login, which sets a new password, into Menu. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void primeiroLoginMudaPasswordEAbreOMenu() {
        Menu menu = TesteApp.entra();
        MyApplication app = (MyApplication) menu.getApplication();
        assertEquals(MyApplication.DEMONSTRACAO, app.modo);
        assertEquals(TesteApp.PASSWORD, app.getUtilizador().getPassword());
    }
}
