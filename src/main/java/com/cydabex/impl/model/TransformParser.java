/*
 * Turns a token stream into a collection of Element objects using one-token lookahead. elements()
 * keeps calling element() while the next token can start an element, then demands end of input.
 * element() reads an optional id, a colon, a type name and a braced list of key/quoted-text
 * entries into a map. It then builds the Element from the id and type and copies the map into it.
 * Each rule catches its own RecognitionException, reports it, resynchronises the stream and
 * returns whatever it has built so far.
 */
package com.cydabex.impl.model;

import com.cydabex.api.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

public class TransformParser extends Parser {
    /**
     * A token type is its index in this array; for example, type 8 is "':'", so T__8 through T__11
     * are the literals ':', '{', ';' and '}'.
     */
    public static final String[] tokenNames = new String[] {
        "<invalid>", 
        "<EOR>", 
        "<DOWN>", 
        "<UP>", 
        "NAME", 
        "QUOTE", 
        "TEXT", 
        "SPACE", 
        "':'", 
        "'{'", 
        "';'", 
        "'}'"
    };

    public static final int QUOTE = 5;
    public static final int NAME = 4;
    public static final int T__11 = 11;
    public static final int T__10 = 10;
    public static final int TEXT = 6;
    public static final int SPACE = 7;
    public static final int EOF = -1;
    public static final int T__9 = 9;
    public static final int T__8 = 8;


        /**
         * Starts with a fresh RecognizerSharedState, which holds the follow-set stack that
         * pushFollow and _fsp operate on.
         */
        public TransformParser(TokenStream input) {
            this(input, new RecognizerSharedState());
        }
    public TransformParser(TokenStream input, RecognizerSharedState state) {
            super(input, state);
             
        }
        

    public String[] getTokenNames() { return TransformParser.tokenNames; }
    public String getGrammarFileName() { return "com/cydabex/impl/model/Transform.g"; }



    // $ANTLR start elements
    // elements : element* EOF
    public final Collection<Element> elements() throws RecognitionException {
        Collection<Element> elements = null;

        Element el = null;


        // The list exists before the try block, so a failure partway through still returns the
        // elements already parsed instead of null.
        elements = new ArrayList<Element>();
        try {
            {
            loop1:
            do {
                int alt1=2;
                int LA1_0 = input.LA(1);

                // An element may start with its optional id NAME or directly with ':' (type 8), so
                // either token continues the loop.
                if ( (LA1_0==NAME||LA1_0==8) ) {
                    alt1=1;
                }


                switch (alt1) {
            	case 1 :
            	    {
            	    // The follow set pushed here must be popped by the _fsp decrement after
            	    // element() returns, or the stack used for recovery falls out of step.
            	    pushFollow(FOLLOW_element_in_elements68);
            	    el=element();

            	    state._fsp--;

            	    elements.add(el);

            	    }
            	    break;

            	default :
            	    break loop1;
                }
            } while (true);


            		// Anything left after the last element that is not end of input makes match
            		// throw, which the catch below handles.
            		match(input, Token.EOF, FOLLOW_EOF_in_elements91); 
            }

        }
        catch (RecognitionException re) {
            reportError(re);
            // recover skips tokens to resynchronise, and the partly filled list is still returned.
            recover(input,re);
        }
        return elements;
    }
    // $ANTLR end elements



    // $ANTLR start element
    // element : NAME? ':' NAME '{' (NAME ':' QUOTE TEXT QUOTE ';')* '}' ';'
    public final Element element() throws RecognitionException {
        // Stays null if parsing fails before the Element is constructed, and that null is what the
        // method returns.
        Element trease = null;

        Token id=null;
        Token type=null;
        Token key=null;
        Token text=null;


        	// Attributes are gathered first because the Element can only be created after the
        	// closing '}' and ';' have been matched.
        	Map<String, String> attrs = new HashMap<String, String>();

        try {
            {
            // optional element id
            int alt2=2;
            int LA2_0 = input.LA(1);

            // A NAME here can only be the id, because the type name always comes after the ':'.
            if ( (LA2_0==NAME) ) {
                alt2=1;
            }
            switch (alt2) {
                case 1 :
                    {
                    id=(Token)match(input,NAME,FOLLOW_NAME_in_element130); 

                    }
                    break;

            }


            match(input,8,FOLLOW_8_in_element139); 

            type=(Token)match(input,NAME,FOLLOW_NAME_in_element147); 

            match(input,9,FOLLOW_9_in_element153); 

            // attribute entries: key ':' "text" ';'
            loop3:
            do {
                int alt3=2;
                int LA3_0 = input.LA(1);

                // Entries continue while a NAME key appears; any other token, normally '}', ends
                // the list.
                if ( (LA3_0==NAME) ) {
                    alt3=1;
                }


                switch (alt3) {
            	case 1 :
            	    {
            	    key=(Token)match(input,NAME,FOLLOW_NAME_in_element171); 

            	    match(input,8,FOLLOW_8_in_element181); 

            	    // The QUOTE tokens are matched but not kept, so the stored value is only the
            	    // TEXT token's text.
            	    match(input,QUOTE,FOLLOW_QUOTE_in_element191); 

            	    text=(Token)match(input,TEXT,FOLLOW_TEXT_in_element201); 

            	    match(input,QUOTE,FOLLOW_QUOTE_in_element211); 

            	    match(input,10,FOLLOW_10_in_element221); 


            	    			// A repeated key overwrites the earlier one; for entries a:"x";
            	    			// a:"y"; the map ends with a mapped to y.
            	    			attrs.put(key != null ? key.getText() : null , text != null ? text.getText() : null);
            	    		

            	    }
            	    break;

            	default :
            	    break loop3;
                }
            } while (true);


            match(input,11,FOLLOW_11_in_element244); 

            match(input,10,FOLLOW_10_in_element250); 


            // When the id is omitted, as in ": box { };", the Element gets a null id and the type
            // "box".
            trease = new Element((id != null ? id.getText() : null), (type != null ? type.getText() : null));

            // HashMap iteration order is unspecified, so attributes reach put in no particular
            // order, not source order.
            for(Map.Entry<String, String> map : attrs.entrySet()) {
            	trease.put(map.getKey(), map.getValue());
            }

            }

        }
        catch (RecognitionException re) {
            reportError(re);
            // After reporting the error and skipping tokens, the method returns trease, which is
            // null unless construction had already happened.
            recover(input,re);
        }
        return trease;
    }
    // $ANTLR end element


 

    public static final BitSet FOLLOW_element_in_elements68 = new BitSet(new long[]{0x0000000000000110L});
    /**
     * Each set lists the token types that may follow the matched item; match uses these to recover
     * from a missing or unexpected token.
     */
    public static final BitSet FOLLOW_EOF_in_elements91 = new BitSet(new long[]{0x0000000000000002L});
    public static final BitSet FOLLOW_NAME_in_element130 = new BitSet(new long[]{0x0000000000000100L});
    public static final BitSet FOLLOW_8_in_element139 = new BitSet(new long[]{0x0000000000000010L});
    public static final BitSet FOLLOW_NAME_in_element147 = new BitSet(new long[]{0x0000000000000200L});
    public static final BitSet FOLLOW_9_in_element153 = new BitSet(new long[]{0x0000000000000810L});
    public static final BitSet FOLLOW_NAME_in_element171 = new BitSet(new long[]{0x0000000000000100L});
    public static final BitSet FOLLOW_8_in_element181 = new BitSet(new long[]{0x0000000000000020L});
    public static final BitSet FOLLOW_QUOTE_in_element191 = new BitSet(new long[]{0x0000000000000040L});
    public static final BitSet FOLLOW_TEXT_in_element201 = new BitSet(new long[]{0x0000000000000020L});
    public static final BitSet FOLLOW_QUOTE_in_element211 = new BitSet(new long[]{0x0000000000000400L});
    public static final BitSet FOLLOW_10_in_element221 = new BitSet(new long[]{0x0000000000000810L});
    public static final BitSet FOLLOW_11_in_element244 = new BitSet(new long[]{0x0000000000000400L});
    public static final BitSet FOLLOW_10_in_element250 = new BitSet(new long[]{0x0000000000000002L});

}
