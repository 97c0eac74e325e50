/*
 * Runs a transition on a scene root in two steps. transitionTo captures values with true before
 * the views change. A one-shot listener then captures with false on the next pre-draw and plays
 * the transition. pendingSceneRoots blocks a second request for a root until that pre-draw or a
 * detach, and a per-thread map of running transitions lets earlier ones pause during the capture
 * and resume afterwards.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TransitionManager {
	public static ViewTransition defaultTransition = new DefaultTransition();
	/**
	 * Per-thread map from scene root to its running transitions, held weakly; when it has been
	 * collected, getRunningTransitions builds a new empty one.
	 */
	public static ThreadLocal<WeakReference<CompactMap<ViewGroup, ArrayList<ViewTransition>>>> runningTransitions = new ThreadLocal<>();
	/**
	 * Roots whose request is waiting for its pre-draw; a root is in here at most once, and this
	 * list is shared by all threads.
	 */
	public static ArrayList<ViewGroup> pendingSceneRoots = new ArrayList<ViewGroup>();


	public static CompactMap<ViewGroup, ArrayList<ViewTransition>> getRunningTransitions() {
		WeakReference<CompactMap<ViewGroup, ArrayList<ViewTransition>>> runningTransitions = TransitionManager.runningTransitions.get();
		CompactMap<ViewGroup, ArrayList<ViewTransition>> transitions = null;
		if (runningTransitions != null) {
			transitions = runningTransitions.get();
		}
		if (transitions == null) {
			transitions = new CompactMap<ViewGroup, ArrayList<ViewTransition>>();
			runningTransitions = new WeakReference<CompactMap<ViewGroup, ArrayList<ViewTransition>>>(transitions);
			TransitionManager.runningTransitions.set(runningTransitions);
		}
		return transitions;
	}

	public static void transitionTo(ViewGroup sceneRoot, ViewTransition transition) {
		// The request is ignored if the root is already pending, or if it has not been laid out
		// yet and so has no earlier state to capture.
		if (!pendingSceneRoots.contains(sceneRoot) && ViewHelper.isLaidOut(sceneRoot)) {
			pendingSceneRoots.add(sceneRoot);
			if (transition == null) {
				transition = defaultTransition;
			}

			transition = transition.clone();
			// Captures with true now, while the views still show the old state; onPreDraw captures
			// again with false once the caller's change has been laid out.
			endTransitions(sceneRoot, transition);
			SceneState.setCurrentScene(sceneRoot, null);
			addAttachListeners(sceneRoot, transition);
		}
	}

	public static void addAttachListeners(ViewGroup sceneRoot, ViewTransition transition) {
		if (transition != null && sceneRoot != null) {
			attachListener listener = new attachListener(transition, sceneRoot);
			sceneRoot.addOnAttachStateChangeListener(listener);
			sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
		}

	}

	public static void endTransitions(ViewGroup sceneRoot, ViewTransition transition) {
		ArrayList runningList = getRunningTransitions().get(sceneRoot);
		if (runningList != null && runningList.size() > 0) {
			Iterator iterator = runningList.iterator();

			while (iterator.hasNext()) {
				ViewTransition running = (ViewTransition) iterator.next();
				running.pause(sceneRoot);
			}
		}

		if (transition != null) {
			transition.captureValues(sceneRoot, true);
		}

		SceneState currentScene = SceneState.getCurrentScene(sceneRoot);
		if (currentScene != null) {
			currentScene.exit();
		}

	}

	/**
	 * One instance per accepted request; it removes itself from both the observer and the root on
	 * the first pre-draw or detach, so it acts at most once.
	 */
	public static class attachListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

		public ViewTransition transition;
		public ViewGroup sceneRoot;

		public attachListener(ViewTransition transition, ViewGroup sceneRoot) {
			this.transition = transition;
			this.sceneRoot = sceneRoot;
		}

		public final void removeListeners() {
			sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
			sceneRoot.removeOnAttachStateChangeListener(this);
		}

		public boolean onPreDraw() {
			removeListeners();
			// If the root is no longer pending, nothing is played; returning true lets the frame
			// draw in both branches.
			if (!pendingSceneRoots.remove(sceneRoot)) {
				return true;
			} else {
				final CompactMap<ViewGroup, ArrayList<ViewTransition>> transitions = getRunningTransitions();
				ArrayList previousTransitions = null;
				ArrayList currentTransitions = transitions.get(sceneRoot);
				if (currentTransitions == null) {
					currentTransitions = new ArrayList<ViewTransition>();
					transitions.put(sceneRoot, currentTransitions);
				} else if (currentTransitions.size() > 0) {
					// The snapshot is taken before the new transition is added, so only
					// transitions that were already running get resumed below.
					previousTransitions = new ArrayList(currentTransitions);
				}

				currentTransitions.add(transition);
				// Takes a finished transition out of the root's list, so later requests no longer
				// pause or resume it.
				transition.addListener(new TransitionEndListener() {
					@Override
					public void onTransitionEnd(ViewTransition transition) {
						transitions.get(sceneRoot).remove(transition);
					}
				});
				transition.captureValues(sceneRoot, false);
				Iterator iterator;
				// Earlier transitions stay paused until the end values are captured, and resume
				// before the new one plays.
				if (previousTransitions != null) {
					for (iterator = previousTransitions.iterator(); iterator.hasNext(); ) {
						((ViewTransition) iterator.next()).resume(sceneRoot);
					}
				}

				transition.play(sceneRoot);
				return true;
			}
		}

		public void onViewAttachedToWindow(View view) {
		}

		/**
		 * Cancels a pending request when the root leaves its window: it resumes the transitions
		 * that endTransitions paused and clears the values captured with true.
		 */
		public void onViewDetachedFromWindow(View view) {
			removeListeners();
			pendingSceneRoots.remove(sceneRoot);
			ArrayList runningList = getRunningTransitions().get(sceneRoot);
			if (runningList != null && runningList.size() > 0) {
				Iterator iterator = runningList.iterator();

				while (iterator.hasNext()) {
					((ViewTransition) iterator.next()).resume(sceneRoot);
				}
			}

			transition.clearValues(true);
		}
	}
}
