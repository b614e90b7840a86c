// Stand-in for an outside message-dialog library that no registry here serves:
// a plain Dialog with a title and its content text, written from its callers.
package ext.message.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class MessageDialog extends Dialog {
    public MessageDialog(Context context) {
        super(context);
    }

    public static class DialogBuilder {
        private final Context context;
        private String title, content;

        public DialogBuilder(Context context, int type, String icon) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(title);
            TextView text = new TextView(context);
            text.setId(android.R.id.message);
            text.setText(content);
            dialog.setContentView(text);
            return dialog;
        }
    }
}
