/*
 * A no-argument action that updates a single state holder in a way fixed by kind. Depending on
 * kind it clears the value to null, sets false or true, flips a Boolean, steps an integer through
 * a fixed cycle, or writes a fixed string or constant. Kinds 16 and 17, every kind from 20 up and
 * any unlisted number set true. A wrong kind therefore sets true rather than failing.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PinStateAction implements Function0 {

    public final int kind;


    /**
     * Its value type must match the kind: Boolean for the toggles, Number for kinds 5 and 11,
     * otherwise a string or null. A mismatch throws ClassCastException in invoke.
     */
    public final Q.c0_2 state;

    public PinStateAction(
        final Q.c0_2 message,
        int kind
    ) {
        this.kind = kind;

        this.state = message;
    }

    

    @Override
    public Object invoke() {
        int kind = this.kind;
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                state.setValue(null);
                break;
            }
            case 1: {
                state.setValue(null);
                break;
            }
            case 2: {
                state.setValue(Boolean.FALSE);
                break;
            }
            case 3: {
                // A null value throws NullPointerException at this unboxing, so toggle kinds need
                // a non-null Boolean in the state.
                boolean cur = (Boolean) state.getValue();
                state.setValue(!cur);
                break;
            }
            case 4: {
                boolean cur = (Boolean) state.getValue();
                state.setValue(!cur);
                break;
            }
            case 5: {
                // Cycles through 3, 7, 10, 12 and 16, falling back to 3
                int cur = ((Number) state.getValue()).intValue();
                int next;
                switch (cur) {
                    case 3:
                        next = 7;
                        break;
                    case 7:
                        next = 10;
                        break;
                    case 10:
                        next = 12;
                        break;
                    case 12:
                        next = 16;
                        break;
                    default:
                        next = 3;
                        break;
                }
                state.setValue(next);
                break;
            }

	        // Writes the literal "NONE", as kind 12 does.
	        case 6: {
	            state.setValue("NONE");
	            break;
	        }
	        case 7: {
	            state.setValue(null);
	            break;
	        }
	        case 8: {
	            state.setValue(O3.x.a);
	            break;
	        }
	        case 9: {
	            boolean cur = (Boolean) state.getValue();
	            state.setValue(!cur);
	            break;
	        }
	        case 10: {
	            // Reads the flag through OptionComponents.readEnabledState rather than the direct
	            // cast used by kinds 3, 4 and 9.
	            boolean cur = OptionComponents.readEnabledState(state);
	            state.setValue(!cur);
	            break;
	        }
	        // Same cycle as kind 5: 3 to 7 to 10 to 12 to 16, then back to 3.
	        case 11: {
	            int cur = ((Number) state.getValue()).intValue();
	            int next;
	            switch (cur) {
	                case 3:
	                    next = 7;
	                    break;
	                case 7:
	                    next = 10;
	                    break;
	                case 10:
	                    next = 12;
	                    break;
	                case 12:
	                    next = 16;
	                    break;
	                default:
	                    next = 3;
	                    break;
	            }
	            state.setValue(next);
	            break;
	        }

            case 12: {
                state.setValue("NONE");
                break;
	            }
	            // The case labels are out of numeric order here; 16 and 17 set TRUE, as the
	            // default does.
	            case 16: {
	                state.setValue(Boolean.TRUE);
	                break;
	            }
	            case 17: {
	                state.setValue(Boolean.TRUE);
	                break;
	            }
	            case 13: {
	                state.setValue(null);
	                break;
	            }
	            case 14: {
	                // Kinds 14 and 15 set true through OptionComponents.setBoolValue instead of
	                // calling setValue directly.
	                OptionComponents.setBoolValue(state, true);
	                break;
	            }
            case 15: {
                OptionComponents.setBoolValue(state, true);
                break;
            }

            case 18: {
                // Kinds 18 and 19 write fixed message strings instead of a flag.
                state.setValue("\u2713 Code PIN activ\u00e9 avec succ\u00e8s !");
                break;
            }
            case 19: {
                state.setValue("\u2713 Code PIN mis \u00e0 jour !");
                break;
            }
            case 20: {
                // true is autoboxed to the same Boolean.TRUE that kinds 16, 17 and 24 pass
                // explicitly.
                state.setValue(true);
                break;
            }
            case 21: {
                state.setValue(true);
                break;
            }
            case 22: {
                state.setValue(true);
                break;
            }

	            case 23: {
	                state.setValue(true);
	                break;
	            }

            case 24: {
                state.setValue(Boolean.TRUE);
                break;
            }
            case 25: {
                state.setValue(true);
                break;
            }

        case 26: {
                state.setValue(true);
                break;
            }
            case 27: {
                state.setValue(true);
                break;
            }
            case 28: {
                state.setValue(true);
                break;
            }

            // Any unlisted kind, negative ones included, lands here and sets true.
            default: {
                state.setValue(true);
                break;
            }
        }

        return result;
    }

}
