// Stand-in for the Facebook and Google sign-in services behind the sign-in screen's buttons (no
// such service can be reached here). Every sign-in answers "not signed in" unless a test's own call
// to setAccountForTest gave the account that provider returns. Answers arrive on the main looper,
// as they would after the provider's sign-in screen closed.
package stubs.signin;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class SocialSignIn {

    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";

    /** The signed-in account as the provider reports it: its token. */
    public static final class Account {
        private final String token;

        public Account(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    public interface Callback {
        void onSuccess(Account account);

        void onFailure(String message);
    }

    private static final Map<String, Account> testAccounts = new HashMap<>();

    private SocialSignIn() {
    }

    /** For tests only: sign-ins with provider return account from now on (null: not signed in again). */
    public static void setAccountForTest(String provider, Account account) {
        testAccounts.put(provider, account);
    }

    public static void signIn(final String provider, final Callback callback) {
        final Account account = testAccounts.get(provider);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.onFailure("Not signed in with " + provider);
                } else {
                    callback.onSuccess(account);
                }
            }
        });
    }
}
