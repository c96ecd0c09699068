/*
 * Adds the account expiry date to the overlay text by querying the portal web view. As a Runnable
 * it finds the visible PortalView under the overlay's root and evaluates a script there; as the
 * ValueCallback it receives the result. When no portal view is found or no valid date comes back
 * it reposts itself every 500 ms. It stops once the overlay leaves the window or the active
 * profile changes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;

public final class MyTvGdnExpiry implements Runnable, ValueCallback
{
    private final TextView overlay;
    private final Profile profile;

    public MyTvGdnExpiry(final TextView overlay, final Profile profile)
    {
        this.overlay = overlay;
        this.profile = profile;
    }

    @Override
    public void run()
    {
        // Stops the retry chain for good once the overlay is gone or another profile is active.
        if (!active()) {
            return;
        }
        
        final View content = overlay.getRootView();
        final PortalView view = portalView(content);
        if (view == null) {
            retry();
            return;
        }
        
        // Reads the account expiry date from the portal's STB object when its MAC matches.
        view.evaluateJavascript(
                "(function(mac){" +
                    "var s=window.stb; " +
                    "if(!s)return null; " +
                    "var u=s.user||s.profile; " +
                    "if(!u)return null; " +
                    "function id(x){return String(x||'').replace(/[^a-f0-9]/gi,'').toUpperCase();} " +
                    "if(!id(mac)||id(u.mac||s.mac)!==id(mac))return null; " +
                    "var a=u.account_info||{}; " +
                    "var dates=[a.end_date,a.expire_date,a.expire_billing_date,u.end_date,u.expire_date,u.expire_billing_date]; " +
                    "for(var i=0;i<dates.length;i++){" +
                        "var m=/^([1-9][0-9]{3}-[0-9]{2}-[0-9]{2})(?:$|[ T])/.exec(String(dates[i]||'').trim()); " +
                        "if(!m)continue; " +
                        "var d=new Date(m[1]+'T00:00:00Z'); " +
                        "if(!isNaN(d.getTime())&&d.toISOString().slice(0,10)===m[1])return m[1];" +
                    "} " +
                    "return null;" +
                "})(" + JSONObject.quote(profile.getAccountMac()) + ")",
                this);
    }

    @Override
    public void onReceiveValue(final Object date)
    {
        if (!active()) {
            return;
        }
        
        // evaluateJavascript hands back the JSON encoding, so a date arrives wrapped in double
        // quotes and a null result arrives as the text null; the pattern needs the quotes, and
        // substring(1, 11) strips them.
        final String raw = (String) date;
        if (raw == null || !raw.matches("\"[1-9][0-9]{3}-[0-9]{2}-[0-9]{2}\"")) {
            retry();
            return;
        }
        
        overlay.append("\nExpires: " + raw.substring(1, 11));
    }

    private boolean active()
    {
        // Compares by reference, so even an equal but different Profile object stops the chain.
        return overlay.isAttachedToWindow() && MyTvGdn.config().profile == profile;
    }

    private void retry()
    {
        overlay.postDelayed(this, 500L);
    }

    /**
     * Depth-first search that skips hidden subtrees and returns the first PortalView found, or
     * null.
     */
    private static PortalView portalView(final View view)
    {
        if (!view.isShown()) {
            return null;
        } else if (view instanceof PortalView) {
            return (PortalView) view;
        } else if (!(view instanceof ViewGroup)) {
            return null;
        } else {
            final ViewGroup group = (ViewGroup) view;
            final int count = group.getChildCount();
            for (int i = 0; i < count; ++i) {
                final PortalView child = portalView(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
            return null;
        }
    }
}
