package uk.co.alverel.gidds.text;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 *  A [deterministic] finite automaton for matching strings.
 */
public class StringDFA
    implements Serializable {

    /**
     *  A mapping of translations. {@link #_folds}<TT>[i]</TT> returns the
     *  script [numeric] representation of character <TT>i</TT>. This is used
     *  to minimise the dimensions of {@link #_transits}. Values aren't
     *  required to be unique.
     *
     *  @see #getIdentityFold
     *  @serial
     */
    private char _folds[];

    /**
     *  Transitions.
     *  The value at {@link #_transits}<TT>[m]</TT><TT>[n]</TT>
     *  specifies the next state from node <TT>n</TT> given a matching
     *  <TT>m</TT>th character.
     *  @serial
     */
    private short _transits[][];

    /**
     *  Matching states. The <TT>i</TT>th element contains a reference to
     *  the match if <TT>i</TT> is an accepting state. If not, the reference
     *  is <CODE>null</CODE>. Note that this makes it impossible for a
     *  match string's value to be <CODE>null</CODE>.
     *  @serial
     */
    private Object _targets[];

    /**
     *  The next unused transit state. This refers to an index in the
     *  second {@link #_transits} dimension.
     *  @serial
     */
    private short _nextFreeState;

    /**
     *  The current state. This is used when advancing through matches
     *  to decide the next transition.
     *  It's zero-initialised by definition.
     */
    private transient short _currentState = 0;

    /**
     *  A translator which maps each character to itself.
     *
     *  @param charRange The number of characters permitted,
     *                       so this will be the number of entries in the
     *                       resulting array. Choose with care.
     *
     *  @return A mapping <CODE>char</CODE> array.
     *
     *  @see #StringDFA(String [], Object [], char [])
     */
    public static char[] getIdentityFold(int charRange) {
        char result [] = new char[charRange];

        for (char i = 0; i < charRange; i++) {
            result[i] = i;
        }

        return result;
    }

    /**
     *  String target tags are the strings themselves.
     *
     *  @param strings The strings to search for.
     *
     *  @see #StringDFA(String [], Object [])
     *  @see #StringDFA(String [], Object [], char [])
     */
    public StringDFA(String strings []) {
        init(strings, strings, getIdentityFold(256));
    }

    /**
     *  String target tags can be anything.
     *  No case translation is used.
     *
     *  @param strings The strings to search for.
     *  @param targets The target objects associated with each of the
     *                 strings. This allows an arbitrary number of
     *                 strings to be associated with arbitrary targets.
     *
     *  @see #StringDFA(String [], Object [], char [])
     *  @see #StringDFA(String [])
     */
    public StringDFA(String strings [], Object targets []) {
        init(strings, targets, getIdentityFold(256));
    }

    /**
     *  String target tags can be anything.
     *
     *  @param strings The strings to search for.
     *  @param targets The target objects associated with each of the
     *                 strings. This allows an arbitrary number of
     *                 strings to be associated with arbitrary targets.
     *  @param folds A mapping of String characters onto each other.
     *               Typically this resolves case-equals. Note that
     *               other representations are possible but clients
     *               will need to translate characters to their
     *               mapped representations.
     *
     *               Supplying a well-constructed
     *               mapping array can significantly improve the compactness
     *               of the matching process, since only the mapped characters
     *               need rows of transitions in the matching process.
     *
     *  @see #getIdentityFold
     *
     *  @see #StringDFA(String [], Object [])
     *  @see #StringDFA(String [])
     */
    public StringDFA(String strings [], Object targets [], char folds []) {
        init(strings, targets, folds);
    }

    /**
     *  Initialise the automaton.
     *
     *  @see  #StringDFA(String [], Object [], char [])
     */
    private void init(String strings [], Object targets [], char folds []) {
        if (strings.length != targets.length) {
            throw (new IllegalArgumentException
                ("Must be as many strings (" + strings.length +
                ") as targets (" + targets.length + ")"));
        }

        _folds = folds;

        // -----
        // Calculate how much space is required in the transits array.
        //
        short currentNode = 1; // Start above root 0.

        for (int i = 0; i < strings.length; i++) {
            currentNode += strings[i].length(); // Worst case: no chars are shared.
        }

        // -----
        // Initialise the array's members.
        //
        short maxFold = 0;

        for (int i = 0; i < _folds.length; i++) {
            if (maxFold < _folds[i]) { maxFold = (short) _folds[i]; }
        }

        _transits = new short[maxFold + 1][];
        _targets = new Object[currentNode];

        _nextFreeState = 1;

        // -----
        // Add the distinct components.
        //
        for (int i = 0; i < strings.length; i++) {  addFromRoot(strings[i], targets[i]); }

        // -----
        // Add transitions from terminal nodes to non-terminal ones that
        // share a common start prefix.
        for (short i = 1; i < _nextFreeState; i++) {
            for (int j = 0; j < strings.length; j++) {
                // This is the transition from root to its next state.
                short rootToNext = _transits[_folds[strings[j].charAt(0)]][0];

                // -----
                // See if a state is terminal and whether the current string
                // is part of its prefix. If it is, add the transitions.
                //
                if (_transits[_folds[strings[j].charAt(0)]][i] == 0) {
                    _transits[_folds[strings[j].charAt(0)]][i] = rootToNext;
                } else if (_transits[_folds[strings[j].charAt(0)]][i] != rootToNext) {
                    addLinked(i, strings[j], targets[j]);
                }
            }
        }
    }

    /**
     *  Add a new value branching from the root node.
     */
   private void addFromRoot(String value, Object token) {
        short prevNodeId = 0;
        short valueLength = (short) value.length();

        for (int j = 0; j < valueLength; j++) {
            char currentKey = _folds[value.charAt(j)];
            short nextNodeId;

            // -----
            // If there isn't enough space, create a new child node.
            //
            if (_transits[currentKey] == null) { _transits[currentKey] = new short[_targets.length]; }

            nextNodeId = _transits[currentKey][prevNodeId];

            if (nextNodeId == 0) {
                nextNodeId = _nextFreeState;
                _transits[currentKey][prevNodeId] = nextNodeId;

                _nextFreeState++; // One more node has been used.
            }

            prevNodeId = nextNodeId;
        }

        // -----
        // Set the end state of the current token.
        //
        if (_targets[prevNodeId] != null) {
            throw (new IllegalArgumentException
                ("Duplicate string: `" + value + "'"));
        }

        _targets[prevNodeId] = token;
    }

    /**
     *  Add a link to an existing value.
     *
     *  @param fromNode The branching node from which the text of value
     *                  is being added.
     */
    private void addLinked(short fromNode, String value, Object token) {
        short currentLink = 0;
        short valueLength = (short) value.length();
        short endNode     = fromNode;

        // -----
        // Follow this down the tree until a permanent transition to a
        // known node exists. This step should only terminate from the loop
        // early.
        //
        for (int j = 0; j < valueLength; j++) {
            char currentKey = _folds[value.charAt(j)];
            currentLink = _transits[currentKey][currentLink];
            short prevNodeId = _transits[currentKey][endNode];

            if (prevNodeId == 0) {
                // No existing verified transition. Copy this one.
                _transits[currentKey][endNode] = currentLink;

                return; // No further actions required.
            } else if (prevNodeId == currentLink) {
                // An existing verified transition. Return.

                return; // No further actions required.
            }

            endNode = prevNodeId;
        }

        // -----
        // Set the end state of the current token.
        //
        if ((_targets[endNode] != null) && (_targets[endNode] != token)) {
            throw (new IllegalArgumentException
                ("String `" + value + "' is the end of another"));
        }

        _targets[endNode] = token;
    }

    /**
     *  Make the contents of the DFA as compact as possible.
     */
    public void optimise() {
        if (_nextFreeState == _targets.length) { return; } // Can't improve on this.

        Object oldTargets[] = _targets;
        _targets = new Object[_nextFreeState];
        System.arraycopy(oldTargets, 0, _targets, 0, _targets.length);

        for (int i = 0; i < _transits.length; i++) {
            if (_transits[i] == null) { continue; }

            short oldArray[] = _transits[i];
            _transits[i] = new short[_nextFreeState];
            System.arraycopy(oldArray, 0, _transits[i], 0, _transits[i].length);
        }
    }

    /**
     *  Display the value's internals.
     */
    public void display() {
        StringBuffer nodeInfo = new StringBuffer();

        for (int i = 0; i < _nextFreeState; i++) {
            nodeInfo.setLength(0);
            nodeInfo.append(Integer.toString(i));
            nodeInfo.append(":");

            if (_targets[i] != null) {
                nodeInfo.append(" [");
                nodeInfo.append(_targets[i].toString());
                nodeInfo.append(']');
            }

            for (int j = 0; j < _transits.length; j++) {
                if ((_transits[j] != null) && (_transits[j][i] != 0)) {
                    nodeInfo.append(' ');
                    nodeInfo.append((char) j);
                    nodeInfo.append(':');
                    nodeInfo.append(_transits[j][i]);
                }
            }

            System.out.println(nodeInfo.toString());
        }

        System.out.println("" + _nextFreeState +
            " nodes used out of a max " + _targets.length);
    }

    /**
     *  Advance the automaton by one character.
     *
     *  @param character The next token.
     *
     *  @return <CODE>null</CODE> if the match isn't completed.
     *          An {@link Object} associated with the matched string
     *          otherwise.
     */
    public Object nextState(char character) {
        if ((character >= 0) && (character < _folds.length)) {
            short transitions[] = _transits[_folds[character]];
            
            if (transitions == null) {
                _currentState = 0;
            } else {
                _currentState = transitions[_currentState];
            }

            return (_targets[_currentState]);
        } else {
            throw (new IllegalArgumentException("Invalid character: char `" +
                character + "' + (" + (int) character + ") >= " + _folds.length));
        }
    }

    /**
     *  Reset the stream to its base state.
     */
    public void reset() {
        _currentState = 0;
    }

    /**
     *  Test the class.
     */
    public static void main(String args []) throws IOException {
        Date pre = new Date();
        StringDFA dfa = new StringDFA(args);
        Date post = new Date();

        dfa.display();
        System.out.println("Creation took " + (post.getTime() - pre.getTime()) + " ms.");
        System.out.println("-----");

        ObjectOutputStream dfaO;
        dfaO = new ObjectOutputStream(new FileOutputStream("serial"));
        dfaO.writeObject(dfa);
        dfaO.close();

        dfa.optimise();
        dfaO = new ObjectOutputStream(new FileOutputStream("serialO"));
        dfaO.writeObject(dfa);
        dfaO.close();

        int charPos = 0;

        while (true) {
            int nextChar = System.in.read();

            if (nextChar < 0) { return; }
            if (nextChar == '\n') { charPos = 0; } else { charPos++; }

            Object nextString = dfa.nextState((char) nextChar);

            if (nextString != null) {
                System.out.println("Char " + charPos + ": " + nextString);
            }
        }
    }
}
