/*
 * Holds resolved and unresolved search results as an observable pair of lists. Every mutator calls
 * setChanged before notifyObservers, because notifying clears the changed flag. The argument is
 * the class of the affected list, so observers can refresh only that list; the two setters pass no
 * argument.
 */
package quavizo.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class JobResultSet extends Observable {

	private ArrayList<TrustedResult> trustedResults = new ArrayList<TrustedResult>();
	private List<UntrustedResult> untrustedResults = new ArrayList<UntrustedResult>();

	public void add(TrustedResult item) {
		trustedResults.add(item);
		setChanged();
		notifyObservers(TrustedResult.class);
	}

	public void add(UntrustedResult item) {
		untrustedResults.add(item);
		setChanged();
		notifyObservers(UntrustedResult.class);
	}

	/**
	 * Read-only views of the current list; after a setter replaces the list, views taken earlier
	 * still show the old one.
	 */
	public List<TrustedResult> getTrustedResults() {
		return Collections.unmodifiableList(trustedResults);
	}

	public List<UntrustedResult> getUntrustedResults() {
		return Collections.unmodifiableList(untrustedResults);
	}

	public synchronized void clear() {
		trustedResults.clear();
		untrustedResults.clear();
		setChanged();
		notifyObservers(TrustedResult.class);
		setChanged();
		notifyObservers(UntrustedResult.class);
	}

	public void setTrustedResults(ArrayList<TrustedResult> trustedResults) {
		this.trustedResults = trustedResults;
		setChanged();
		notifyObservers();
	}

	public void setUntrustedResults(ArrayList<UntrustedResult> untrustedResults) {
		this.untrustedResults = untrustedResults;
		setChanged();
		notifyObservers();
	}

	public void remove(UntrustedResult r) {
		untrustedResults.remove(r);
		setChanged();
		notifyObservers(UntrustedResult.class);

	}

	public synchronized void remove(TrustedResult r) {
		trustedResults.remove(r);
		setChanged();
		notifyObservers(TrustedResult.class);
	}

	/**
	 * Notifies without changing data, for callers that edited a result in place, such as its
	 * candidate map.
	 */
	public void forceUpdate(Class<?> changedElement) {
		setChanged();
		notifyObservers(changedElement);
	}

}
