/*
 * Packs many small one-argument callbacks into one class. Each instance keeps a type code and a
 * captured target, and invoke casts the target and the argument to what that code expects before
 * running the matching branch. Most branches return UnitValue.INSTANCE; branches 0, 6, 7, 10 and
 * 14 and the default return a computed value, and branch 8 returns null. A target or argument of
 * the wrong class fails with ClassCastException, so each caller must pair its target with the
 * right type code.
 */
package unnamed;

import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvovia.stb.emu.core.ui.impl.ActivityQuickMenu;
import com.telvovia.stbemu.core.player.mpv.impl.MpvPlayer;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Single callback class whose behaviour is chosen by {@code type}; {@code target} holds the captured object.
 */
public final class SwitchCallback implements Invokable {
    /**
     * Selects the branch in invoke; codes 0 to 18 have their own cases and any other code falls to
     * the default supplier branch.
     */
    public final int type;
    public final Object target;

    /**
     * The source argument is not stored; only the task is kept, for type 12.
     */
    public SwitchCallback(ResultTask task, ResultSource source) {
        this.type = 12;
        this.target = task;
    }

    /**
     * The menu argument is not stored; the views become the target for type 2.
     */
    public SwitchCallback(ActivityQuickMenu menu, MenuViews views) {
        this.type = 2;
        this.target = views;
    }

    public SwitchCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        UnitValue unit = UnitValue.INSTANCE;
        Object target = this.target;
        switch (this.type) {
            case 0:
                // Type 0 renders one element for the target collection's text form; an element
                // that is the collection itself prints as a placeholder instead of its own text.
                return value == ((ObjectCollection) target) ? "(this Collection)" : String.valueOf(value);
            case 1:
                // Type 1 stores the non-null value in the holder before refreshing it, so the
                // refresh sees the new value.
                StateHolder holder = (StateHolder) target;
                Checks.checkNotNull(value);
                holder.value = value;
                holder.refresh();
                return unit;
            case 2:
                // Type 2 ignores the flag's value, but casting it to Boolean still fails for any
                // other class.
                MenuViews menuViews = (MenuViews) target;
                ((Boolean) value).getClass();
                ViewGroup viewGroup = (ViewGroup) menuViews.dynamicList;
                // The dynamic list is shown and every panel in the list is hidden.
                viewGroup.setVisibility(View.VISIBLE);
                Iterator it = ((List) menuViews.panels).iterator();
                while (it.hasNext()) {
                    ((ViewGroup) it.next()).setVisibility(View.GONE);
                }
                return unit;
            // Type 3 hides the settings, numpad, extra and extra-keys layouts of the quick menu;
            // the binding is read again before each view, and an unset binding throws.
            case 3:
                ((Boolean) value).booleanValue();
                ActivityQuickMenu activityQuickMenu = (ActivityQuickMenu) target;
                MenuBinding menuBinding = activityQuickMenu.binding;
                String bindingName = "binding";
                if (menuBinding == null) {
                    Checks.throwUninitializedPropertyAccessException(bindingName);
                    throw null;
                }
                View view = menuBinding.layoutMenuSettings;
                Checks.checkNotNullExpressionValue(view, "layoutMenuSettings");
                view.setVisibility(View.GONE);
                MenuBinding menuBinding2 = activityQuickMenu.binding;
                if (menuBinding2 == null) {
                    Checks.throwUninitializedPropertyAccessException(bindingName);
                    throw null;
                }
                View view2 = menuBinding2.layoutNumpad;
                Checks.checkNotNullExpressionValue(view2, "layoutNumpad");
                view2.setVisibility(View.GONE);
                MenuBinding menuBinding3 = activityQuickMenu.binding;
                if (menuBinding3 == null) {
                    Checks.throwUninitializedPropertyAccessException(bindingName);
                    throw null;
                }
                View view3 = menuBinding3.layoutMenuExtra;
                Checks.checkNotNullExpressionValue(view3, "layoutMenuExtra");
                view3.setVisibility(View.GONE);
                MenuBinding menuBinding4 = activityQuickMenu.binding;
                if (menuBinding4 == null) {
                    Checks.throwUninitializedPropertyAccessException(bindingName);
                    throw null;
                }
                View view4 = menuBinding4.layoutExtraMagKeys;
                Checks.checkNotNullExpressionValue(view4, "layoutExtraMagKeys");
                view4.setVisibility(View.GONE);
                return unit;
            case 4:
                // Type 4 applies the captured frame layout parameters to the surface view passed
                // in.
                Checks.checkNotNullParameter((SurfaceView) value, "it");
                ((SurfaceView) value).setLayoutParams((FrameLayout.LayoutParams) target);
                return unit;
            case 5:
                // Type 5 only records that an I/O error happened by setting the handler's flag;
                // the exception itself is not kept.
                Checks.checkNotNullParameter((IOException) value, "it");
                ((ErrorHandler) target).failed = true;
                return unit;
            case 6:
                // Type 6 handles corrupt stored session data by logging it and returning new
                // session data built from the serializer's create(null), with the other two parts
                // null.
                DataCorruptionException ex = (DataCorruptionException) value;
                Checks.checkNotNullParameter(ex, "ex");
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex);
                return new SessionData(((SessionStore) target).serializer.create(null), null, null);
            case 7:
                Checks.checkNotNullParameter((CacheEntry) value, "entry");
                // Type 7 wraps the entry together with the captured factory in a stored-entry
                // object tagged 1.
                return new CacheEntryStoredEntry(1, (CacheEntryFactory) target, (CacheEntry) value);
            case 8:
                // Keep only the current bucket of each counter and store how many counters remain.
                CounterMap counters = (CounterMap) value;
                CounterKey totalKey = CounterSet.totalKey;
                long kept = 0;
                for (Map.Entry entry : counters.asMap().entrySet()) {
                    // Only set-valued entries are treated as counters; entries with other values
                    // are left untouched by this loop.
                    if (entry.getValue() instanceof Set) {
                        CounterKey key = (CounterKey) entry.getKey();
                        Set set = (Set) entry.getValue();
                        CounterSet counterSet = (CounterSet) target;
                        String keyFor = counterSet.keyFor(System.currentTimeMillis());
                        if (set.contains(keyFor)) {
                            // A counter whose set holds the current key is narrowed to just that
                            // key, so {a, b, now} becomes {now}; a counter without it is removed
                            // entirely.
                            counters.replaceValues(key, Set.of(keyFor));
                            kept++;
                        } else {
                            counters.removeAll(key);
                        }
                    }
                }
                // With no counters kept, the total is removed rather than stored as 0; three kept
                // counters would store 3.
                if (kept == 0) {
                    counters.removeAll(totalKey);
                } else {
                    counters.replaceValues(totalKey, kept);
                }
                // This branch returns null rather than the unit value.
                return null;
            case 9:
                // Type 9 hands the surface to the captured media player after a null check.
                AndroidMediaPlayer androidMediaPlayer = (AndroidMediaPlayer) target;
                Surface surface = (Surface) value;
                Checks.checkNotNull(surface);
                androidMediaPlayer.attachSurface(surface);
                return unit;
            case 10:
                // Type 10 passes the boxed index through the mapper; a null value fails when it is
                // unboxed.
                return ((IndexMapper) target).map((Integer) value);
            case 11:
                // Type 11 attaches the non-null surface to the captured player.
                Checks.checkNotNullParameter((Surface) value, "surface");
                ((MpvPlayer) target).attachSurface((Surface) value);
                return unit;
            // Type 12 ignores the value and completes the captured task with a null result.
            case 12:
                ((ResultTask) target).finish(null);
                return unit;
            case 13:
                // Type 13 copies the captured builder's kind onto the descriptor builder it is
                // applied to.
                SerialBuilder serialBuilder = (SerialBuilder) value;
                Checks.checkNotNullParameter(serialBuilder, "$this$buildSerialDescriptor");
                DescriptorKind kind = ((SerialDescriptorBuilder) target).kind;
                Checks.checkNotNullParameter(kind, "<set-?>");
                serialBuilder.kind = kind;
                return unit;
            case 14:
                // Type 14 describes one enum element as its name, a colon and space, then its
                // element descriptor's text.
                int elementIndex = ((Integer) value).intValue();
                StringBuilder sb = new StringBuilder();
                EnumTypeDescriptor enumDescriptor = (EnumTypeDescriptor) target;
                sb.append(enumDescriptor.nameOf(elementIndex));
                sb.append(": ");
                sb.append(enumDescriptor.elementDescriptor(elementIndex).describe());
                return sb.toString();
            case 15:
                LogEvent logEvent = (LogEvent) value;
                // Type 15 forwards the log event to the pool's top web view if there is one; with
                // none open, the event is dropped.
                LogSink topView = ((WebViewPool) ((SessionHolder) target).source).peekTopWebView();
                if (topView != null) {
                    LogSink logger = Log2.logger;
                    Objects.toString(logEvent);
                    topView.toString();
                    logger.getClass();
                    ((PortalView) topView).write(logEvent);
                }
                return unit;
            case 16:
                // Type 16 stores the database passed in on the captured metadata object.
                Checks.checkNotNullParameter((Database) value, "db");
                ((FileMetadata) target).database = (Database) value;
                return unit;
            case 17:
                // Type 17 wraps the writer in a field writer tagged 0 and passes it to another
                // SwitchCallback held as the target, so two callbacks chain.
                Checks.checkNotNullParameter((MessageWriter) value, "it");
                ((SwitchCallback) target).invoke(new FieldWriter((MessageWriter) value, 0));
                return unit;
            case 18:
                // Type 18 writes the schema's slots to the writer in index order, using each
                // slot's type code to pick the write call.
                MessageSchema messageSchema = (MessageSchema) target;
                MessageWriter writer = (MessageWriter) value;
                Checks.checkNotNullParameter(writer, "it");
                // Slots are numbered from 1 to count inclusive.
                int count = messageSchema.count;
                // A count of 0 or less writes nothing; the arrays need at least count + 1 entries,
                // because slot 0 is never read.
                if (1 <= count) {
                    int index = 1;
                    while (true) {
                        int fieldType = messageSchema.types[index];
                        // Codes 1 to 5 select empty, number, object, string and bytes writes; any
                        // other code writes nothing for that slot, and the loop continues.
                        if (fieldType == 1) {
                            writer.writeEmpty(index);
                        } else if (fieldType == 2) {
                            writer.writeNumber(index, messageSchema.numbers[index]);
                        } else if (fieldType == 3) {
                            writer.writeObject(index, messageSchema.objects[index]);
                        } else if (fieldType == 4) {
                            String stringValue = messageSchema.stringValues[index];
                            // Strings and bytes are required; a null one aborts with
                            // IllegalArgumentException, and the slots before it stay written.
                            if (stringValue == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            writer.writeString(index, stringValue);
                        } else if (fieldType == 5) {
                            byte[] bytes = messageSchema.byteValues[index];
                            if (bytes == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            writer.writeBytes(index, bytes);
                        }
                        // The end check comes after the write, so the last slot is written too;
                        // count 3 writes slots 1, 2 and 3.
                        if (index == count) {
                            return unit;
                        }
                        index++;
                    }
                }
                return unit;
            default:
                // Any other type code requires a non-null value, then ignores it and returns
                // whatever the captured supplier gives.
                Checks.checkNotNullParameter(value, "it");
                return ((ConstantSupplier) target).get();
        }
    }
}
