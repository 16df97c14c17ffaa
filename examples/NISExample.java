/*
 * Parses the command line from left to right: the leading nis: arguments become URLs, the next
 * argument is the operation, the one after it the name, and the rest are that operation's extra
 * arguments. Once a DSContext is obtained from the URLs, the switch runs exactly one operation and
 * prints to standard output. Usage errors and unknown operations exit with status 2, and a
 * multi-URL lookup that yields no context exits with status 1. show and print format the results
 * of the operations that print bound objects or attribute sets.
 */
import java.naming.Binding;
import java.naming.BindingEnumeration;
import java.naming.Name;
import java.naming.NameClassEnumeration;
import java.naming.NameClassPair;
import java.naming.directory.AttributeEnumeration;
import java.naming.directory.AttributeSet;
import java.naming.directory.DSContext;
import java.naming.directory.SearchEnumeration;
import java.naming.directory.SearchResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import sun.jndi.nis.NISCtxFactory;
import sun.jndi.url.nis.nisURLContextFactory;

/**
 * Does the host's part for the NIS provider: makes the initial context and runs one operation
 * on a composite name.
 *
 *   NISExample URL... OPERATION [NAME [ARG...]]
 *
 * One URL (nis://SERVER/DOMAIN, or nis:DOMAIN to find the server by broadcast) goes to
 * NISCtxFactory as jndi.service.url; several go to nisURLContextFactory.getObjectInstance.
 * OPERATION is list, bindings, lookup, attributes [ID...], search [ID=VALUE...] or
 * parse STRING.
 */
public class NISExample {
    public static void main(String[] args) throws Exception {
        List<String> urls = new ArrayList<String>();
        int i = 0;
        // URLs are recognised only by the nis: prefix and only at the front, so the first argument
        // without it becomes the operation; e.g. 'nis:testdom list user' gives one URL, op list,
        // name user.
        while (i < args.length && args[i].startsWith("nis:")) {
            urls.add(args[i++]);
        }
        // Fails when no URL came first, or when nothing follows the URLs to name an operation.
        if (urls.isEmpty() || i == args.length) {
            System.err.println("usage: NISExample URL... list|bindings|lookup|attributes|search|parse"
                               + " [NAME [ID... | ID=VALUE... | STRING]]");
            System.exit(2);
        }
        String op = args[i++];
        // A missing name becomes the empty string, which the provider's parser turns into the
        // empty name, so the operation then works on the initial context itself.
        String name = (i < args.length ? args[i++] : "");
        // Everything after the name is kept for attributes, search and parse; it is an empty array
        // when nothing follows.
        String[] rest = Arrays.copyOfRange(args, i, args.length);

        Properties env = new Properties();
        DSContext ctx;
        if (urls.size() == 1) {
            env.put("jndi.service.url", urls.get(0));
            ctx = (DSContext) new NISCtxFactory().getInitialContext(env);
        } else {
            // All URLs go to the factory as one string array; the cast expects a DSContext or null
            // back.
            ctx = (DSContext) new nisURLContextFactory().getObjectInstance(
                urls.toArray(new String[0]), env);
            if (ctx == null) {
                System.err.println("no server answered for these URLs");
                System.exit(1);
            }
        }

        switch (op) {
        case "list":
            for (NameClassEnumeration e = ctx.list(name); e.hasMore();) {
                NameClassPair pair = e.next();
                System.out.println(pair.getName() + "\t" + pair.getClassName());
            }
            break;
        case "bindings":
            for (BindingEnumeration e = ctx.listBindings(name); e.hasMore();) {
                Binding binding = e.next();
                System.out.println(binding.getName() + "\t" + show(binding.getObject()));
            }
            break;
        case "lookup":
            System.out.println(show(ctx.lookup(name)));
            break;
        case "attributes":
            // With no ids the call gets null, the form for all attributes; otherwise only the
            // listed ids are asked for.
            print(ctx.getAttributes(name, rest.length == 0 ? null : rest), "");
            break;
        case "search":
            // match stays null when no ID=VALUE pairs follow, and the search is then given null.
            AttributeSet match = null;
            for (String pair : rest) {
                int eq = pair.indexOf('=');
                if (match == null) {
                    match = new AttributeSet();
                }
                // The split is at the first '=', so 'uid=a=b' matches id uid against the value
                // a=b.
                match.replace(pair.substring(0, eq), pair.substring(eq + 1));
            }
            for (SearchEnumeration e = ctx.search(name, match, null); e.hasMore();) {
                SearchResult result = e.next();
                System.out.println(result.getName());
                print(result.getAttributes(), "    ");
            }
            break;
        case "parse":
            // The parser comes from the context that name reaches and parses the first extra
            // argument, or "" when there is none; e.g. 'parse unix.1001@testdom' reports 1
            // component.
            Name parsed = ctx.getNameParser(name).parse(rest.length == 0 ? "" : rest[0]);
            System.out.println(parsed.size() + " component(s): " + parsed);
            break;
        default:
            System.err.println("unknown operation: " + op);
            System.exit(2);
        }
    }

    /** A map entry prints as its text, a context as its class. */
    static String show(Object obj) {
        // Only String values print as text; anything else, such as a subcontext, prints as its
        // fully qualified class name.
        return (obj instanceof String ? (String) obj : obj.getClass().getName());
    }

    /**
     * One line per attribute, each led by indent; search passes four spaces so a result's
     * attributes sit under its name.
     */
    static void print(AttributeSet attrs, String indent) {
        for (AttributeEnumeration e = attrs.getAttributes(); e.hasMoreElements();) {
            System.out.println(indent + e.next());
        }
    }
}
