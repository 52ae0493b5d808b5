/*
 * Gesture handler that drives a MapCamera. A pinch sets camera.zoom relative to the zoom captured
 * at touchDown, then rebuilds the camera's bounds and clamps its position. Panning moves the
 * camera through translateSafe only while auto zoom is off. A double tap turns auto zoom on and
 * moves the camera to a fixed overview point chosen by the landscape flag. maximumZoom and the
 * landscape flag come from setters and affect later zooms and taps. Every handler returns false,
 * so gestures are passed on.
 */
package com.pelvira.repton3.gestures;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

public class ReptonMapListener implements GestureDetector.GestureListener {
	
	private float maximumZoom;
	
	/**
	 * Zoom at touch-down; each pinch ratio multiplies this value, so zoom does not compound during
	 * one gesture.
	 */
	private float initialScale = 1;
	float minZoom, zoomWidth, currViewportWidth, currViewportHeight;
	
	/**
	 * Starts true, so pans are ignored until setAutoZoom(false, ...) is called.
	 */
	private boolean autoZoom = true;
	
	public MapCamera  camera;
	
	// used to track the camera position transformation
	private float initialPositionX, initialPositionY;
	
	public ReptonMapListener ( MapCamera camera ) {
		
		this.camera = camera;
		
	}	
	
	public float getMaximumZoom() {
		return maximumZoom;
	}

	public void setMaximumZoom(float maximumZoom) {
		this.maximumZoom = maximumZoom;
	}

	float cameraVelocityX = 0, cameraVelocityY = 0;
	public float displayWidth;

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		
		initialScale = camera.zoom;
		
		cameraVelocityX = 0;
		cameraVelocityY = 0;
		
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		
		// A count of 2 is a double tap.
		if ( count == 2 ) {
			
			setAutoZoom( true, true );
			
		}
		
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {

		if ( !autoZoom ) {
		
			camera.translateSafe(-deltaX, deltaY);
			
		}
		
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		
		return false;
	}

	@Override
	public boolean zoom(float originalDistance, float currentDistance) {
		
		// The ratio is above 1 when the fingers move closer, which raises zoom, e.g. initialScale
		// 2 with distances 300 then 200 gives 1.5 and zoom 3.
		float ratio = originalDistance / currentDistance;
		

		
		// Out-of-range values are rejected rather than clamped, so zoom stays unchanged unless it
		// is above 1 and at most maximumZoom.
		if (initialScale*ratio <= maximumZoom && (initialScale*ratio > 1)) {
			
			
			
			camera.zoom = initialScale*ratio;
			
			currViewportHeight = camera.viewportHeight*camera.zoom;
			currViewportWidth = camera.viewportWidth*camera.zoom;

			// Bounds must be rebuilt for the new zoom before adjustCameraZoom clamps against them.
			camera.setWorldBounds(camera.zoom);
			
			camera.adjustCameraZoom();
				
		}
		
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
	
	@Override
	public void pinchStop() {
		
	}
	
	public float getInitialPositionX() {
		return initialPositionX;
	}

	public void setInitialPositionX(float initialPositionX) {
		this.initialPositionX = initialPositionX;
	}

	public float getInitialPositionY() {
		return initialPositionY;
	}

	public void setInitialPositionY(float initialPositionY) {
		this.initialPositionY = initialPositionY;
	}

	public boolean isAutoZoom() {
		return autoZoom;
	}

	public void setAutoZoom( boolean autoZoom, boolean resetPositions ) {
		
		
		if ( resetPositions ) {

			float finalZoom;
			
			float newCameraX;
			float newCameraY;
			
			// The centre is half the viewport plus half the scaled extent, e.g. in portrait a
			// 960-wide viewport gives finalZoom 2 and x = 480 + 960 = 1440, then the offset adds
			// 80.
			if ( isLandscape ) {
				
				finalZoom = 1664/camera.viewportHeight;
				
				float finalZoomForWidth = 1920/camera.viewportWidth;
				
				newCameraX = (camera.viewportWidth/2) + (finalZoomForWidth * camera.viewportWidth)/2;
				newCameraY = (camera.viewportHeight/2) + (finalZoom * camera.viewportHeight)/2;
				
				camera.position.set( newCameraX, newCameraY + 80, 0 );
			
			} else {
				
				finalZoom = 1920/camera.viewportWidth;
				
				System.out.println( "FINAL ZOOM IS: " + finalZoom + "   vpw: " + camera.viewportWidth );

				float finalZoomForHeight = 1664/camera.viewportHeight;

				newCameraX = (camera.viewportWidth/2) + (finalZoom * camera.viewportWidth)/2;
				newCameraY = (camera.viewportHeight/2) + (finalZoomForHeight * camera.viewportHeight)/2;				
				
				camera.position.set( newCameraX + 80, newCameraY, 0 );
				
			}
			
		}
		
		// With resetPositions false, only the flag changes and the camera stays where it is.
		this.autoZoom = autoZoom;
	}

	private boolean isLandscape;

	public boolean isLandscape() {
		return isLandscape;
	}

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

}
